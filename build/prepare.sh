#!/usr/bin/env bash
# Unpacks the AARs' classes onto the class paths, links all resources with aapt2 into one
# resource set (R for the manifest's package and for every R package the code names), and tells
# Robolectric where the linked resources are.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
R_PACKAGES=com.pelbelia.main:com.pelbelia.common:com.pelbelia.video:com.pelbelia.im:com.pelbelia.live:com.pelbelia.mall
mkdir -p $T/classes $T/test-classes/com/android/tools $T/aar-res $T/generated-sources/r

unpack_classes() { # aar dir, classes dir
  for aar in "$1"/*.aar; do
    [ -e "$aar" ] || continue
    stamp=$T/aar-res/$(basename "$aar").classes
    [ "$stamp" -nt "$aar" ] && [ -d "$2" ] && continue
    tmp=$(mktemp -d)
    unzip -qo "$aar" classes.jar -d "$tmp" 2>/dev/null && unzip -qo "$tmp/classes.jar" -d "$2" -x 'META-INF/*' >/dev/null
    rm -rf "$tmp"
    touch "$stamp"
  done
}
unpack_classes $T/aars $T/classes
unpack_classes $T/test-aars $T/test-classes

overlays=()
packages=$R_PACKAGES
for aar in $T/aars/*.aar; do
  name=$(basename "$aar" .aar)
  zip=$T/aar-res/$name.zip
  if [ ! "$zip" -nt "$aar" ]; then
    dir=$T/aar-res/$name
    rm -rf "$dir" && mkdir -p "$dir"
    unzip -qo "$aar" 'res/*' AndroidManifest.xml R.txt -d "$dir" 2>/dev/null || true
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
      aapt2 compile --dir "$dir/res" -o "$zip"
    else
      rm -f "$zip"; touch "$zip.none"
    fi
  fi
  [ -s "$zip" ] && overlays+=(-R "$zip")
  rtxt=$T/aar-res/$name/R.txt
  if [ -s "$rtxt" ]; then
    pkg=$(grep -o 'package="[^"]*"' "$T/aar-res/$name/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
    packages=$packages:$pkg
  fi
done

rm -f $T/app-res.zip
aapt2 compile --dir src/main/res -o $T/app-res.zip
rm -rf $T/generated-sources/r && mkdir -p $T/generated-sources/r
aapt2 link -o $T/app.ap_ -I $FRAMEWORK --manifest src/main/AndroidManifest.xml \
  --java $T/generated-sources/r --extra-packages "$packages" --auto-add-overlay \
  "${overlays[@]}" -R $T/app-res.zip

cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$PWD/$T/app.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=vlog.raxan.xyz
PROPS
