#!/usr/bin/env bash
# Makes R (app + library packages) and the binary resources that Robolectric reads, with Debian's aapt
# linked against /usr/share/android-framework-res/framework-res.apk. Run by Maven (generate-sources).
set -euo pipefail
cd "$(dirname "$0")"
gen=target/generated-sources/r
aar=target/aar
rm -rf "$gen" && mkdir -p "$gen"
for f in "$aar"/*.aar; do  # Maven puts no AAR on a class path: unpack each for its classes.jar and res/
  d="${f%.aar}"; [ -f "$d/classes.jar" ] || unzip -qo "$f" -d "$d"
  mkdir -p "$aar/jars" && cp "$d/classes.jar" "$aar/jars/$(basename "$d").jar"
done
res_args=(-S src/main/res)
pkgs=com.bfy.adlibrary:com.qq.e
for d in "$aar"/*/; do
  d="${d%/}"
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res_args+=(-S "$d/res")
    pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
  fi
done
aapt package -f -m --auto-add-overlay -J "$gen" -M src/main/AndroidManifest.xml "${res_args[@]}" \
  -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
  -F target/resources.ap_ --extra-packages "$pkgs"
