#!/usr/bin/env bash
# Build step run by Maven (generate-sources): puts the unpacked AARs' classes on the class paths,
# runs aapt over the app's and the AARs' resources (R classes + resource apk for Robolectric),
# and writes Robolectric's test_config.properties.
set -euo pipefail
cd "$(dirname "$0")/.."
T=${1:-target}
mkdir -p $T/classes $T/test-classes/com/android/tools $T/generated-sources/r
res_args=() ; pkgs="com.norsabex.umesdk.flightstatus:com.netease.nim.uikit"
for a in $T/aar/*.aar; do
  name=$(basename "$a" .aar); d=$T/aar/$name/
  [ "$a" -nt "$d" ] && { rm -rf "$d"; unzip -qo "$a" -d "$d"; }
  dest=$T/classes; case $name in androidx.test.*) dest=$T/test-classes;; esac
  for j in "$d"classes.jar "$d"libs/*.jar; do
    [ -f "$j" ] && unzip -qo "$j" -d $dest
  done
  if [ -d "$d"res ] && [ -n "$(ls -A "$d"res)" ] && [[ $name != androidx.test.* ]]; then
    res_args+=(-S "$d"res)
    pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d"AndroidManifest.xml | head -1)"
  fi
done
mkdir -p src/main/assets
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r \
  --extra-packages "$pkgs" -F $T/app.ap_
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$(readlink -f $T/app.ap_)
android_merged_assets=$PWD/src/main/assets
android_custom_package=com.gallalia
PROPS
