#!/usr/bin/env bash
# Unpacks the AARs that Maven copied, puts their classes on the class path, and runs Debian's aapt
# for the app's R, one R per AAR that ships values (but recyclerview-v7, whose R is in src), and
# target/resources.ap_ for Robolectric.
#   tools/aapt.sh <target dir> <framework-res.apk>
set -euo pipefail
target=$1 framework=$2
unpack() { # <aar folder> <unzip to> <classes to>
  mkdir -p "$2" "$3"
  for aar in "$1"/*.aar; do
    [ -e "$aar" ] || continue
    d="$2/$(basename "$aar" .aar)"
    if [ ! -d "$d" ] || [ "$aar" -nt "$d" ]; then
      rm -rf "$d"; unzip -q -o "$aar" -d "$d"
      for jar in "$d"/classes.jar "$d"/libs/*.jar; do if [ -e "$jar" ]; then unzip -q -o "$jar" -d "$3"; fi; done
    fi
  done
}
unpack "$target/aar-files" "$target/aar" "$target/classes"
unpack "$target/test-aar-files" "$target/test-aar" "$target/test-classes"
res=() pkgs=()
for d in "$target"/aar/*/; do
  [ -f "$d/res/values/values.xml" ] || continue
  res+=(-S "$d/res")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ "$pkg" = android.support.v7.recyclerview ] || pkgs+=("$pkg")
done
pkgs+=(com.lorritor cn.lorreren.octopus.aspirit)
assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
mkdir -p "$target/generated-sources/r"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$framework" \
  -S src/main/res "${res[@]}" "${assets[@]}" --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -J "$target/generated-sources/r" -F "$target/resources.ap_"
