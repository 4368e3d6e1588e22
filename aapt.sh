#!/usr/bin/env bash
# Run by Maven in target/: unpacks the AARs' classes, has aapt make R and the resources apk,
# and tells Robolectric where they are. Arguments: project dir, framework-res.apk, app package.
set -e
base=$1
rm -rf aar/x && mkdir -p aar/x classes test-classes/com/android/tools generated-sources/r
res=() pkgs=(io.vov.vitamio)
for aar in $(find aar/main aar/test -name '*.aar' | sort); do
  x=aar/x/$(echo "$aar" | md5sum | cut -c1-8)
  mkdir -p "$x" && unzip -qo "$aar" -d "$x"
  case $aar in
    aar/main/*) to=classes
      [ -d "$x/res" ] && res+=(-S "$x/res")
      pkgs+=($(grep -o 'package="[^"]*"' "$x/AndroidManifest.xml" | cut -d'"' -f2));;
    *) to=test-classes;;
  esac
  for jar in "$x"/classes.jar "$x"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$to"
  done
done
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -I "$2" \
  -S "$base/src/main/res" "${res[@]}" -J generated-sources/r \
  --extra-packages "$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd:)" \
  --version-code 1 --version-name 1.0 -F resources.ap_
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=%s\n' \
  "$base/src/main/AndroidManifest.xml" "$PWD/resources.ap_" "$3" > test-classes/com/android/tools/test_config.properties
