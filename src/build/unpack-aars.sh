#!/usr/bin/env bash
# Run by Maven (antrun, generate-sources) from the project folder. Each AAR that
# maven-dependency-plugin copied to target/aars is unpacked: its jars' classes go to target/classes,
# its res/ to aapt, which writes R.java for the app and for each library package that has an R.txt,
# and target/resources.ap_ for Robolectric.
set -eu
rm -rf target/aar
mkdir -p target/aar target/classes target/generated-sources/r
res=()
packages=()
for aar in target/aars/*.aar; do
  dir=target/aar/$(basename "$aar" .aar)
  unzip -qo "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] || continue
    # unzip exits 11 on a jar with no files (support-v4's).
    unzip -qo "$jar" -d target/classes || [ $? -eq 11 ]
  done
  if [ -n "$(ls -A "$dir/res" 2>/dev/null)" ]; then res+=(-S "$dir/res"); fi
  if [ -s "$dir/R.txt" ]; then
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res[@]}" \
  -J target/generated-sources/r --custom-package com.raltelio.algorithm \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" -F target/resources.ap_
