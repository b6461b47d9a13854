#!/usr/bin/env bash
# Unpacks the AARs' classes onto the class path (target/classes) and links their resources with
# the project's through Debian's aapt, generating R for the project and each library package.
set -euo pipefail
cd "$(dirname "$0")/.."
out=target
mkdir -p "$out/classes" "$out/generated-sources/r" "$out/generated-resources/android/com/android/tools"
res_args=(-S src/main/res)
packages=()
for aar in "$out"/aar/*.aar; do
    dir="${aar%.aar}"
    rm -rf "$dir" && unzip -qo "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$out/classes"
    # aapt (v1) reads neither <id> tags nor an attribute listed twice in one styleable
    [ -f "$dir/res/values/values.xml" ] && python3 build/fix-values.py "$dir/res/values/values.xml"
    # an id referred to before the view that declares it needs @+id for aapt (v1)
    find "$dir/res" -path '*/layout*/*.xml' -exec sed -i 's#"@id/#"@+id/#g' {} + 2>/dev/null || true
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res_args+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
done
apk="$PWD/$out/generated-resources/android/resources.ap_"
aapt package -f -m --auto-add-overlay --non-constant-id \
    -M src/main/AndroidManifest.xml "${res_args[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J "$out/generated-sources/r" -F "$apk" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")"
cat > "$out/generated-resources/android/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$apk
android_custom_package=app.host
PROPS
