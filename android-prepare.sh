#!/usr/bin/env bash
# Unpacks the AARs that Maven copied into target/aars-*: their classes go onto the class path
# (target/classes, or target/test-classes for test-scope AARs), then aapt links the app's
# resources with theirs into target/resources.ap_ and writes R for the app and each AAR package.
set -euo pipefail
cd "$(dirname "$0")"
T=target
rm -rf "$T/aar" "$T/generated-sources/r"
mkdir -p "$T/aar" "$T/classes" "$T/test-classes" "$T/generated-sources/r"
res=() pkgs=()
for f in "$T"/aars-main/*.aar "$T"/aars-test/*.aar; do
  [ -e "$f" ] || continue
  name=$(basename "$f" .aar)
  out=$T/classes
  if [[ $f == */aars-test/* ]]; then
    [ -e "$T/aars-main/$name.aar" ] && continue
    out=$T/test-classes
  fi
  d=$T/aar/$name
  mkdir -p "$d" && unzip -qo "$f" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$out"; done
  [ $out = "$T/classes" ] || continue
  [ -d "$d/res" ] && res+=(-S "$d/res")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && pkgs+=("$p")
done
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | grep -vx 'com.obdezo.tv' | paste -sd:)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
  -J "$T/generated-sources/r" -F "$T/resources.ap_" --extra-packages "$extra"
