#!/usr/bin/env bash
# Called by the build (pom.xml, generate-sources) from target/: unzips each AAR of target/aars into its own
# folder, puts its classes on the classpath (target/classes), and runs Debian's aapt over the app's and the
# AARs' res/ and assets/. It writes R.java for the app and the libraries (not androidx.core, whose R is kept in
# src/main/java) and the resource apk that Robolectric reads (target/resources.ap_).
# Arguments: the project's folder, framework-res.apk.
set -e
base=$1
rm -rf aar generated-sources/r
mkdir -p aar classes generated-sources/r
S=(); A=(); P=()
for f in aars/*.aar; do
    d=aar/$(basename "$f" .aar)
    unzip -qo "$f" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
        if [ -f "$j" ]; then unzip -qo "$j" -d classes -x 'META-INF/*'; fi
    done
    if [ -d "$d/res" ]; then S+=(-S "$d/res"); fi
    if [ -d "$d/assets" ]; then A+=(-A "$d/assets"); fi
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    if [ "$p" != androidx.core ]; then P+=("$p"); fi
done
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${S[@]}" "${A[@]}" \
    -I "$2" -J generated-sources/r --extra-packages "$(IFS=:; echo "${P[*]}")" -F resources.ap_
