#!/usr/bin/env bash
# Build step run by Maven (phase generate-sources): unpacks the AARs that maven-dependency-plugin
# copied, makes their resources readable for Debian's aapt v1, then lets aapt write R.java and the
# resources apk, and tells Robolectric where the manifest and that apk are.
# Usage: aapt.sh <project dir> <target dir>
set -euo pipefail
base=$1
target=$2
manifest=$base/src/main/AndroidManifest.xml

unpack() { # <folder of AARs> <classes dir> <unpack dir>
    local aar dir
    for aar in "$1"/*.aar; do
        [ -e "$aar" ] || continue
        dir=$3/$(basename "$aar" .aar)
        rm -rf "$dir"
        mkdir -p "$dir" "$2"
        unzip -q -o "$aar" -d "$dir"
        [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -x 'META-INF/*' -d "$2"
        for jar in "$dir"/libs/*.jar; do
            [ -e "$jar" ] && unzip -q -o "$jar" -x 'META-INF/*' -d "$2"
        done
        if [ -d "$dir/res" ]; then
            find "$dir/res" -path '*/values*/*.xml' -exec sed -i -E \
                -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
                -e 's#(<attr name="android:[^"]*")[[:space:]]+format="[^"]*"#\1#g' \
                -e 's#<attr format="[^"]*"[[:space:]]+(name="android:)#<attr \1#g' {} +
            find "$dir/res" -name '*.xml' -not -path '*/values*' -exec sed -i 's#"@id/#"@+id/#g' {} +
        fi
    done
}

unpack "$target/aars" "$target/classes" "$target/unpacked"
unpack "$target/test-aars" "$target/test-classes" "$target/unpacked-test"

res=(-S "$base/src/main/res")
packages=()
for dir in "$target"/unpacked/*; do
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
done

mkdir -p "$target/generated-sources/r"
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors -M "$manifest" "${res[@]}" \
    -A "$base/src/main/assets" -I /usr/share/android-framework-res/framework-res.apk \
    -J "$target/generated-sources/r" -F "$target/resources.ap_" --extra-packages "$extra"

config=$target/test-classes/com/android/tools
mkdir -p "$config"
cat > "$config/test_config.properties" <<EOF
android_merged_manifest=$manifest
android_resource_apk=$target/resources.ap_
android_custom_package=top.indian.flag.Lwp
EOF
