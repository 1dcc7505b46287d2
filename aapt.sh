#!/bin/bash
# Unpacks the AARs and the apklib that Maven copied to target/libs, puts their classes beside the app's
# (androidx.test's beside the tests'), and builds R.java and target/resources.ap_ with Debian's aapt.
set -e
target="$1"; framework="$2"; base="$(cd "$(dirname "$0")" && pwd)"
res=(-S "$base/src/main/res"); pkgs=()
for file in "$target"/libs/*.aar "$target"/libs/*.apklib; do
    lib="${file%.*}"; name="$(basename "$lib")"
    [ -d "$lib" ] || (mkdir -p "$lib" && cd "$lib" && jar xf "$file")
    if [ -f "$lib/classes.jar" ]; then
        dest="$target/classes"; [ "$name" = androidx.test.monitor ] && dest="$target/test-classes"
        mkdir -p "$dest" && (cd "$dest" && jar xf "$lib/classes.jar")
    fi
    [ "$name" = androidx.test.monitor ] && continue
    [ -d "$lib/res" ] && res+=(-S "$lib/res")
    [ -f "$lib/AndroidManifest.xml" ] && pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$lib/AndroidManifest.xml" | head -1)")
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors -J "$target/generated-sources/r" \
    -M "$base/src/main/AndroidManifest.xml" "${res[@]}" -I "$framework" \
    --extra-packages "$extra" -F "$target/resources.ap_"
mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<END
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.pelrodor
END
