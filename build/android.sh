#!/bin/bash
# The Android part of the Maven build, run in generate-sources from the project's root:
# unpacks the AARs that Maven copied to target/aars (their classes.jar into target/classes,
# or target/test-classes for the test AARs, their res/ for aapt), runs aapt to make R for the
# app and for each library package, and packages the resource apk that Robolectric loads.
set -euo pipefail
target=target
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r" "$target/aars/res"

unpack_classes() { # aar, destination folder
    unzip -q -o -p "$1" classes.jar > "$target/aars/classes.jar"
    unzip -q -o "$target/aars/classes.jar" -d "$2"
    rm -rf "$2/META-INF"
}

res_args=() packages=()
for aar in "$target"/aars/main/*.aar; do
    name=$(basename "$aar" .aar)
    unpack_classes "$aar" "$target/classes"
    packages+=("$(unzip -p "$aar" AndroidManifest.xml | grep -o 'package="[^"]*"' | cut -d'"' -f2)")
    rm -rf "$target/aars/res/$name"
    if unzip -q -o "$aar" 'res/*' -d "$target/aars/res/$name" 2>/dev/null; then
        res_args+=(-S "$target/aars/res/$name/res")
    fi
done
for aar in "$target"/aars/test/*.aar; do
    unpack_classes "$aar" "$target/test-classes"
done

aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" -A src/main/assets \
    -I "$framework" -J "$target/generated-sources/r" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -F "$target/app-resources.ap_"

root=$(pwd)
cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_merged_assets=$root/src/main/assets
android_resource_apk=$root/$target/app-resources.ap_
EOF
