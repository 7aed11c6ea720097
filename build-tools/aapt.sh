#!/usr/bin/env bash
# aapt.sh MAIN_DIR AAR_DIR OUT_DIR
# R.java for the app package and every library package (ids shared) under OUT_DIR/generated-sources/r,
# plus OUT_DIR/resources.ap_ (binary resources, assets + manifest, read by Robolectric through
# com/android/tools/test_config.properties).
set -euo pipefail
main=${1:?main dir}; aars=${2:?unpacked aar dir}; out=${3:?output dir}
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
command -v aapt >/dev/null || { echo "aapt missing: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "$FRAMEWORK_RES missing: apt-get install android-framework-res" >&2; exit 1; }
res_args=(-S "$main/res")   # first -S wins; the others are overlays (--auto-add-overlay)
pkgs=()
assets="$out/aar-assets"   # the libraries' assets (threetenabp's TZDB.dat), merged into one folder for -A
rm -rf "$assets"; mkdir -p "$assets"
for d in "$aars"/*/; do
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && res_args+=(-S "$d/res")
  [ -d "$d/assets" ] && cp -r "$d/assets/." "$assets/"
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && pkgs+=("$pkg")
done
gen="$out/generated-sources/r"
rm -rf "$gen"; mkdir -p "$gen"
aapt package -f -m --auto-add-overlay \
  -M "$main/AndroidManifest.xml" "${res_args[@]}" -I "$FRAMEWORK_RES" \
  -A "$assets" -J "$gen" -F "$out/resources.ap_" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
