#!/bin/bash
# Unpacks the AAR dependencies (classes onto the class path, res/ for aapt), links the app's
# resources with theirs, generates R for every package, and points Robolectric at the result.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
rm -rf $T/aar-res $T/generated-sources/r && mkdir -p $T/aar-res $T/generated-sources/r $T/classes $T/test-classes/com/android/tools
packages=() res=()
for aar in $T/aar/*.aar; do
  name=$(basename "$aar" .aar)
  dest=$T/classes; [[ $name == monitor-* || $name == espresso-* ]] && dest=$T/test-classes
  unzip -qo "$aar" classes.jar -d $T/aar-res/$name 2>/dev/null && unzip -qo $T/aar-res/$name/classes.jar -x 'META-INF/MANIFEST.MF' -d $dest >/dev/null
  unzip -qo "$aar" 'res/*' AndroidManifest.xml -d $T/aar-res/$name 2>/dev/null || true
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $T/aar-res/$name/AndroidManifest.xml | head -1)")
  [[ -d $T/aar-res/$name/res ]] && res+=(-S $T/aar-res/$name/res)
done
# aapt (Android 10) reads neither aapt2's shorthand nor attributes newer than its framework.
find $T/aar-res -path '*/res/*' -name '*.xml' -exec sed -i -E \
  -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
  -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
  -e 's@<attr name="android:lStar"\s*/>@<attr name="android_lStar" format="float"/>@' -e 's/ android:lStar="[^"]*"//g' {} +
find $T/aar-res -path '*/res/layout*' -name '*.xml' -exec sed -i 's#"@id/#"@+id/#g' {} +
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -J $T/generated-sources/r -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$extra" -F $T/resources.ap_
pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' src/main/AndroidManifest.xml | head -1)
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_resources=$PWD/src/main/res
android_merged_assets=$PWD/src/main/assets
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=$pkg
PROPS
