#!/bin/sh
# Builds the app's resources at R's ids and checks them against R and BuildConfig.
set -e
j=src/main/java/com/garranor/fantasy
mvn -q -B dependency:copy -Dartifact=org.robolectric:android-all:12-robolectric-7732740 -DoutputDirectory=target; echo
javac -d target/classes $j/*.java
awk '/static final class/ {t = $5} /= 0x/ {n = $4; if (t == "style") gsub("_", ".", n); print "com.garranor.fantasy:" t "/" n " = " substr($6, 1, 10)}' $j/R.java > target/ids.txt
aapt2 compile --dir src/main/res -o target/res.zip
aapt2 link -I target/android-all-*.jar --manifest src/main/AndroidManifest.xml --stable-ids target/ids.txt -o target/app.ap_ target/res.zip
p=0 f=0
aapt2 dump resources target/app.ap_ > target/dump.txt
while read -r n _ i; do
  if grep -q "resource $i ${n#*:}\$" target/dump.txt; then p=$((p + 1)); else f=$((f + 1)); echo "FAIL: ${n#*:} is not $i"; fi
done < target/ids.txt
v() { sed -n "s/.*$1 = \(.*\);/\1/p" $j/BuildConfig.java | tr \" \'; }
b="package: name=$(v APPLICATION_ID) versionCode='$(v VERSION_CODE)' versionName=$(v VERSION_NAME) "
if aapt2 dump badging target/app.ap_ | grep -qF "$b"; then p=$((p + 1)); else f=$((f + 1)); echo "FAIL: badging is not $b"; fi
echo "$p passed, $f failed"
[ $f = 0 ]
