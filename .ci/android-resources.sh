#!/usr/bin/env bash
# Joins the AAR dependencies into the build and makes R with Debian's aapt.
# Called by the pom (generate-sources) with the project's base folder.
set -euo pipefail
base="${1:-.}"
target="$base/target"
gen="$target/generated-sources/r"
work="$target/aar-unpacked"
mkdir -p "$gen" "$work" "$target/classes" "$target/test-classes"

unpack() { # $1 = folder of AARs, $2 = class output folder
    for aar in "$1"/*.aar; do
        [ -e "$aar" ] || continue
        name=$(basename "$aar" .aar)
        dir="$work/$name"
        if [ ! -d "$dir" ]; then
            mkdir -p "$dir" && unzip -q -o "$aar" -d "$dir"
        fi
        for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
            if [ -e "$jar" ]; then unzip -q -o "$jar" -d "$2"; fi
        done
    done
}
unpack "$target/aars" "$target/classes"
unpack "$target/aars-test" "$target/test-classes"

# resource folders of the compile AARs: dependents before dependencies (larger R.txt first)
res_args=() ; pkgs=()
while read -r _ dir; do
    [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
    if [ -s "$dir/R.txt" ]; then
        pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
done < <(for aar in "$target/aars"/*.aar; do
        d="$work/$(basename "$aar" .aar)"; echo "$( [ -f "$d/R.txt" ] && wc -l < "$d/R.txt" || echo 0) $d"; done | sort -rn)

assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -S "$base/src/main/res" "${res_args[@]}" "${assets[@]}" \
    -J "$gen" --extra-packages "$extra" -F "$target/resources.ap_"

cfg="$target/test-classes/com/android/tools"
mkdir -p "$cfg"
abs=$(cd "$base" && pwd)
cat > "$cfg/test_config.properties" <<PROPS
android_merged_manifest=$abs/src/main/AndroidManifest.xml
android_resource_apk=$abs/target/resources.ap_
android_custom_package=com.quavito.shopkeeper
PROPS
