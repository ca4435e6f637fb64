#!/usr/bin/env bash
# Android build steps that Maven lacks, run by pom.xml in generate-sources from the project root:
# unzips each AAR that copy-dependencies put in target/aar (its classes.jar and libs/*.jar into
# target/classes, so they are on the class path), makes R with Debian's aapt over the app's res and
# every AAR's res (and target/resources.ap_, which Robolectric reads), and builds the native
# library ImageBlur from src/main/jni.
set -euo pipefail
aars=target/aar
rdir=target/generated-sources/r
mkdir -p target/classes "$rdir" target/native
res=() packages=()
for aar in "$aars"/*.aar; do
  dir="${aar%.aar}"
  rm -rf "$dir" && mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d target/classes
  done
  if [ -d "$dir/res/values" ]; then
    res+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk -J "$rdir" \
  -F target/resources.ap_ --extra-packages "$extra"
# The project keeps its own Manifest.java.
rm -f "$rdir"/teltano/newstand/com/chromplexnewstand/Manifest.java
jdk=$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")
gcc -shared -fPIC -O2 -I"$jdk/include" -I"$jdk/include/linux" -o target/native/libImageBlur.so src/main/jni/ImageBlur.c
