#!/usr/bin/env bash
# Build step run by pom.xml (generate-sources): unpacks the AARs that Maven copied to target/aars,
# puts their classes on the class paths, and runs Debian's aapt over the app's and the AARs'
# resources, writing R for every package, the resource apk and Robolectric's test_config.properties.
# The AARs' assets are merged with the app's own (the app's win), as Android's build merges them.
#   $1 project dir   $2 target dir   $3 framework-res.apk
set -euo pipefail
base=$1 target=$2 framework=$3
unpacked=$target/aars/unpacked merged_assets=$target/merged-assets
rm -rf "$unpacked" "$merged_assets" "$target/generated-sources/r"
mkdir -p "$unpacked" "$merged_assets" "$target/classes" "$target/test-classes" "$target/generated-sources/r"

unpack() { # aar, classes dir
  local dir=$unpacked/$(basename "$1" .aar)
  unzip -qo "$1" -d "$dir"
  [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$2"
  for jar in "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip -qo "$jar" -d "$2"; done
  return 0
}

res_args=() packages=()
for aar in "$target"/aars/main/*.aar; do
  [ -f "$aar" ] || continue
  unpack "$aar" "$target/classes"
  dir=$unpacked/$(basename "$aar" .aar)
  [ -d "$dir/assets" ] && cp -r "$dir/assets/." "$merged_assets"
  rm -rf "$dir/res/values-v31"   # core-splashscreen: attributes that API 29's aapt does not know
  # aapt 1 reads ids declared as <item type="id">, not the newer <id> tag
  [ -d "$dir/res" ] && find "$dir/res" -path '*/values*/*.xml' -exec sed -i 's/<id name=/<item type="id" name=/g' {} +
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
done
for aar in "$target"/aars/test/*.aar; do
  [ -f "$aar" ] && [ ! -f "$target/aars/main/$(basename "$aar")" ] && unpack "$aar" "$target/test-classes"
done

manifest=$base/src/main/AndroidManifest.xml
[ -f "$manifest" ] || exit 0
app_res=()
[ -d "$base/src/main/res" ] && app_res=(-S "$base/src/main/res")
[ -d "$base/src/main/assets" ] && cp -r "$base/src/main/assets/." "$merged_assets"
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$manifest" "${app_res[@]}" "${res_args[@]}" -A "$merged_assets" \
  -I "$framework" -J "$target/generated-sources/r" -F "$target/resources.ap_" \
  ${extra:+--extra-packages "$extra"}

mkdir -p "$target/classes/com/android/tools"
cat > "$target/classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$manifest
android_merged_assets=$merged_assets
android_custom_package=com.cyvitix.timewarpscan
PROPS
