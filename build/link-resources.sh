#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied to target/aars, puts their classes on
# Maven's class paths, links their res/ with the app's through Debian's aapt and compiles R.
set -euo pipefail
cd "$(dirname "$0")/.."
target=target
framework=/usr/share/android-framework-res/framework-res.apk
exploded=$target/aar-exploded
rm -rf "$exploded" "$target/generated-r" "$target/r-classes"
mkdir -p "$exploded" "$target/classes" "$target/test-classes" "$target/generated-r" "$target/r-classes"

unpack() { # $1: AAR, $2: class output directory
  local dir=$exploded/$(basename "$1" .aar)
  mkdir -p "$dir"
  unzip -q -o "$1" -d "$dir"
  [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$2"
  for jar in "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip -q -o "$jar" -d "$2"; done
  return 0
}
for aar in "$target"/aars/main/*.aar; do unpack "$aar" "$target/classes"; done
for aar in "$target"/aars/test/*.aar; do unpack "$aar" "$target/test-classes"; done

# aapt v1 rejects some newer resource forms: rewrite the exploded copies only.
res_args=(-S src/main/res)
packages=()
for dir in "$exploded"/*; do
  if [ -d "$dir/res" ]; then
    find "$dir/res" -maxdepth 1 -type d -regex '.*-v\(3[0-9]\|[4-9][0-9]\)\(-.*\)?' -exec rm -rf {} +
    find "$dir/res" -path '*/values*/*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
      -e 's#(<attr name="android:[^"]*")[[:space:]]+format="[^"]*"#\1#g' \
      -e 's#<attr format="[^"]*"[[:space:]]+(name="android:[^"]*")#<attr \1#g' \
      -e 's#<dimen name="([^"]*)">([0-9.]+%)</dimen>#<item type="dimen" format="fraction" name="\1">\2</item>#g' {} +
    find "$dir/res" -type f -name '*.xml' ! -path '*/values*' -exec sed -i 's#"@id/#"@+id/#g' {} +
    res_args+=(-S "$dir/res")
  fi
  if [ -s "$dir/R.txt" ]; then
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$framework" \
  "${res_args[@]}" -J "$target/generated-r" -F "$target/resources.ap_" \
  --extra-packages "$extra"

find "$target/generated-r" -name R.java > "$target/r-sources.txt"
javac -nowarn -encoding UTF-8 --release 17 -d "$target/classes" @"$target/r-sources.txt"
