#!/bin/sh
# Run by Maven: unzips the AARs in target/aar into target/classes, links the resources with aapt v1
# into target/app.ap_ and the R classes.
set -e
S= P=
[ -d src/main/assets ] && S="-A src/main/assets"
for a in target/aar/*.aar; do
  d=${a%.aar}; rm -rf "$d"; unzip -qo "$a" -d "$d"; rm "$a"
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
