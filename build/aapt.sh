#!/bin/bash
# Generates top.callalin.R (and the R of every unpacked AAR that has resources) from
# src/main/res and the AARs' res, and packages target/resources.ap_ for Robolectric.
# Usage: aapt.sh AAR_DIR FRAMEWORK_RES_APK   (run from the project root)
set -e
AAR_DIR=$1
FRAMEWORK=$2
OUT=target/generated-sources/r
mkdir -p "$OUT"
args=(-S src/main/res)
packages=()
for dir in "$AAR_DIR"/*/; do
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        args+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -J "$OUT" \
    -M src/main/AndroidManifest.xml -I "$FRAMEWORK" "${args[@]}" \
    ${extra:+--extra-packages "$extra"} -F target/resources.ap_
