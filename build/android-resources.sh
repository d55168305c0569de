#!/usr/bin/env bash
# Unpacks the AAR libraries Maven fetched (classes into the class output, res for aapt) and runs
# Debian's aapt over the app's res and theirs: R for the app, com.android.theme and each library,
# and the resource package Robolectric loads. The service table's stub server port is a build
# setting (-Dstub.port). Run by Maven in generate-sources: android-resources.sh <build dir> <port>
set -euo pipefail
cd "$(dirname "$0")/.."
out=$1
rm -rf "$out/assets" && cp -r src/main/assets "$out/assets"
sed -i "s#//localhost:[0-9]*/#//localhost:$2/#" "$out/assets/api_config.json"
mkdir -p "$out/classes" "$out/aar" "$out/generated-sources/r"
res=(-S src/main/res) packages=com.android.theme
for aar in "$out"/aars/*.aar; do
    dir=$out/aar/$(basename "$aar" .aar)
    if [ ! -e "$dir/.done" ]; then
        rm -rf "$dir" && mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            [ -f "$jar" ] && unzip -qo "$jar" -d "$out/classes" -x 'META-INF/*'
        done
        touch "$dir/.done"
    fi
    [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && res+=(-S "$dir/res")
    packages+=:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" -A "$out/assets" \
    -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$packages" \
    -J "$out/generated-sources/r" -F "$out/carkalam.ap_"
