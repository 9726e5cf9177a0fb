#!/bin/bash
# Unpacks each AAR in target/aar-files to target/aar/NAME (classes.jar, res, manifest) and merges
# its classes into target/classes, then rewrites their old support-library references to AndroidX
# (jetify.py). Run by build/aars/pom.xml from that folder.
set -e
mkdir -p target/classes
for aar in target/aar-files/*.aar; do
    name=$(basename "$aar" .aar)
    dir=target/aar/$name
    rm -rf "$dir" && mkdir -p "$dir"
    (cd "$dir" && jar xf "../../../$aar")
    (cd target/classes && jar xf "../aar/$name/classes.jar" && rm -rf META-INF)
done
python3 ../jetify.py target/classes
