#!/bin/sh
# Run by Maven (generate-sources) after dependency:copy-dependencies has put every AAR in target/aar/.
# Unzips each AAR, puts its classes.jar and libs/*.jar into target/classes (so they are on the compile and
# test class paths), links src/main/res plus every AAR's res/ and assets/ with aapt v1 into target/app.ap_
# and target/r/**/R.java (one R per library package that has an R.txt), and compiles the R classes.
set -e
S= P=
[ -d src/main/assets ] && S="-A src/main/assets"
for a in target/aar/*.aar; do
  d=${a%.aar}; rm -rf "$d"; unzip -qo "$a" -d "$d"; rm "$a"  # consumed: stale versions cannot linger
  for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d target/classes; done
  [ -d "$d/assets" ] && S="$S -A $d/assets"
  [ -d "$d/res" ] || continue
  S="$S -S $d/res"  # aapt v1 wants <item type="id">, no format on android: attrs, @+id on forward refs
  find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i \
    -e 's/<id name=/<item type="id" name=/g' -e 's/<attr format="[^"]*" name="android:/<attr name="android:/g' {} +
  find "$d/res" -name '*.xml' ! -path '*/values*' -exec sed -i 's/"@id\//"@+id\//g' {} +
  [ -s "$d/R.txt" ] && P="$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")"
done
rm -rf target/r; mkdir -p target/r
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $S \
  -I /usr/share/android-framework-res/framework-res.apk -J target/r -F target/app.ap_ --extra-packages "${P#:}"
javac -nowarn -d target/classes $(find target/r -name R.java)
