#!/usr/bin/env bash
# What Gradle's Android plugin would do, for Maven: unpacks the AARs' classes onto the class paths,
# links the app's and the libraries' resources with Debian's aapt into R and resources.ap_, writes
# Robolectric's test_config.properties and builds the native engine stand-in.
# Usage: prepare-android.sh <project dir> <target dir>
set -euo pipefail
base=$1
target=$2
fw=/usr/share/android-framework-res/framework-res.apk
ns=com.lorbemex.seedsearch
app_id=com.zenterix.BTsousuo

mkdir -p "$target/classes" "$target/test-classes/com/android/tools" "$target/aar-res" "$target/native"

# 1. Classes of each AAR (and its libs/*.jar) into the output directory that javac, kotlinc and
#    Surefire already have on their class paths; res of each androidx/material AAR into aar-res.
unpack() { # <aar dir> <classes dir>
    local aar name dir
    for aar in "$1"/*.aar; do
        [ -e "$aar" ] || continue
        name=$(basename "$aar" .aar)
        dir="$target/aar-unpacked/$name"
        if [ ! -d "$dir" ]; then
            mkdir -p "$dir"
            unzip -q -o "$aar" -d "$dir"
            for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
                if [ -e "$jar" ]; then unzip -q -o "$jar" -d "$2"; fi
            done
        fi
    done
}
unpack "$target/aars/main" "$target/classes"
unpack "$target/aars/test" "$target/test-classes"

# 2. Library resources and R packages. The support library and android.arch give classes only.
res_args=()
extra=($app_id com.solneto.xbqad)
for dir in "$target"/aar-unpacked/*; do
    name=$(basename "$dir")
    case "$name" in com.android.support.*|android.arch.*) continue ;; esac
    [ -f "$dir/AndroidManifest.xml" ] || continue
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res_args+=(-S "$target/aar-res/$name")
    fi
    if [ -f "$dir/classes.jar" ] && [ "$(unzip -p "$dir/classes.jar" | grep -ac "${pkg//./\/}/R\\$")" != 0 ]; then
        extra+=("$pkg")
    fi
done
python3 "$base/tools/fixres.py" "$target" "$base/src/main/res" "$target"/aar-unpacked/*/res
res_args+=(-S "$target/aar-res/_ids")

# 3. The merged manifest: the application id as its package, as Gradle's merger writes it.
sed "s/package=\"$ns\"/package=\"$app_id\"/" "$base/src/main/AndroidManifest.xml" > "$target/AndroidManifest.xml"

rm -rf "$target/generated-sources/r"
mkdir -p "$target/generated-sources/r"
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M "$target/AndroidManifest.xml" -S "$base/src/main/res" "${res_args[@]}" \
    -A "$base/src/main/assets" -I "$fw" \
    -J "$target/generated-sources/r" --custom-package "$ns" \
    --extra-packages "$(IFS=:; echo "${extra[*]}")" -F "$target/resources.ap_"
# The committed Manifest.java is the project's own; aapt's copies go.
find "$target/generated-sources/r" -name Manifest.java -delete

# 4. Robolectric's view of the build.
cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$target/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_merged_assets=$base/src/main/assets
android_custom_package=$ns
EOF

# 5. The native engine stand-in for this machine, where Surefire's java.library.path looks.
jdk_include="$(dirname "$(readlink -f "$(command -v javac)")")/../include"
gcc -shared -fPIC -O2 -Wall -pthread -I"$jdk_include" -I"$jdk_include/linux" \
    -o "$target/native/libtorrent-android.so" "$base/stubs/native/torrent-android.c"

# 6. The movie-source plug-in jar (a stand-in, stubs/plugin): .class files compiled against the app's
#    shared interface (com.lorbemex.btmovieiter), which stays out of the jar; the stand-in server serves it.
rm -rf "$target/plugin"
mkdir -p "$target/plugin/classes"
javac --release 8 -encoding UTF-8 -implicit:none -sourcepath "$base/src/main/java" -d "$target/plugin/classes" \
    $(find "$base/stubs/plugin" -name '*.java')
jar cf "$target/plugin/movie-source.jar" -C "$target/plugin/classes" .
