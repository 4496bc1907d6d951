#!/usr/bin/env bash
# Prepare an Android app for javac + Robolectric without the Android Gradle plugin.
#  1. unpack every AAR that maven-dependency-plugin copied to <build>/aar-files
#  2. jetify AARs whose classes still use android.support.* (Jetifier from Maven Central)
#  3. AAR classes.jar + libs/*.jar -> <build>/classes (so javac and surefire see them)
#  4. aapt v1: app res + all AAR res -> R.java (app + every library package) and <build>/resources.ap_
#  5. <build>/classes/com/android/tools/test_config.properties for Robolectric (binary resources)
# Usage: android-prepare.sh <basedir> <build-dir> <app-package> [jetifier-classpath]
set -euo pipefail
BASE=$1; OUT=$2; APP_PKG=$3; JETIFIER_CP=${4:-}
FW=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
AARS=$OUT/aars; GEN=$OUT/generated-sources/r; CLASSES=$OUT/classes
command -v aapt >/dev/null || { echo "aapt not found: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FW" ] || { echo "$FW not found: apt-get install android-framework-res" >&2; exit 1; }
# unz ZIP DIR: unzip if present, else the JDK's jar tool
unz() { mkdir -p "$2"; if command -v unzip >/dev/null; then unzip -qqo "$1" -d "$2"; else (cd "$2" && jar xf "$1"); fi; }
unpack() { # unpack AAR $1 into dir $2, its classes.jar into $2/classes.d
  rm -rf "$2"; unz "$1" "$2"
  if [ -f "$2/classes.jar" ]; then unz "$2/classes.jar" "$2/classes.d"; fi
}
rm -rf "$AARS" "$GEN"; mkdir -p "$AARS" "$GEN" "$CLASSES"
jetify=()
for f in "$OUT"/aar-files/*.aar; do
  name=$(basename "$f" .aar); d="$AARS/$name"
  unpack "$f" "$d"
  case "$name" in androidx.*) continue;; esac
  if [ -d "$d/classes.d" ] && grep -rlqa 'android/support/' "$d/classes.d"; then jetify+=("$f"); fi
done
if [ ${#jetify[@]} -gt 0 ]; then
  [ -n "$JETIFIER_CP" ] || { echo "these AARs use android.support.*, need Jetifier: ${jetify[*]}" >&2; exit 1; }
  mkdir -p "$OUT/aar-jetified"; pairs=()
  for f in "${jetify[@]}"; do pairs+=("$f" "$OUT/aar-jetified/$(basename "$f")"); done
  java -cp "$JETIFIER_CP" "$BASE/src/build/Jetify.java" "${pairs[@]}"
  for f in "${jetify[@]}"; do name=$(basename "$f" .aar); unpack "$OUT/aar-jetified/$name.aar" "$AARS/$name"; echo "jetified $name"; done
fi
for d in "$AARS"/*/; do
  d=${d%/}
  [ -d "$d/classes.d" ] && cp -r "$d/classes.d/." "$CLASSES/"
  for j in "$d"/libs/*.jar; do [ -f "$j" ] && unz "$j" "$CLASSES"; done
done
rm -rf "$CLASSES/META-INF/MANIFEST.MF"

# aapt v1 (android-10) vs. AAR res written for aapt2: rewrite what v1 rejects
#  - <id name="x"/>                        -> <item type="id" name="x"/>
#  - <attr name="android:foo" format=".."/> -> drop the format (v1: "already been defined")
find "$AARS" -path '*/res/values*/*.xml' -print0 | xargs -0 -r sed -i \
  -e 's#<id name="\([^"]*\)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
  -e '/<attr [^>]*name="android:/ s/ format="[^"]*"//'
#  - "@id/x" before x is declared (aapt2 allows forward refs, v1 doesn't) -> "@+id/x" in non-values res
find "$AARS" -path '*/res/*/*.xml' ! -path '*/res/values*' -print0 | xargs -0 -r sed -i -e 's#"@id/#"@+id/#g'
res_args=(-S "$BASE/src/main/res")   # first -S wins on conflicts: app res first
pkgs=()
for d in "$AARS"/*/; do
  d=${d%/}
  [ -f "$d/AndroidManifest.xml" ] || continue
  pkg=$(tr '\n' ' ' < "$d/AndroidManifest.xml" | sed -n 's/.*<manifest[^>]*package="\([^"]*\)".*/\1/p')
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then res_args+=(-S "$d/res"); fi
  # library code references <pkg>.R when its R.txt is non-empty
  if [ -s "$d/R.txt" ] && [ -n "$pkg" ] && [ "$pkg" != "$APP_PKG" ]; then pkgs+=("$pkg"); fi
done
extra=$( [ ${#pkgs[@]} -gt 0 ] && printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: - || true)
asset_args=(); [ -d "$BASE/src/main/assets" ] && asset_args=(-A "$BASE/src/main/assets")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$BASE/src/main/AndroidManifest.xml" "${res_args[@]}" "${asset_args[@]}" \
  -I "$FW" -J "$GEN" ${extra:+--extra-packages "$extra"} \
  -F "$OUT/resources.ap_"
# an R.java checked into src/main/java wins (else javac: duplicate class) - but its ids must match resources.ap_;
# androidx/cardview/R.java is left out of the build (pom excludes): its attr ids can't be matched by aapt v1
for r in $(cd "$GEN" && find . -name R.java); do
  if [ -f "$BASE/src/main/java/$r" ] && [ "$r" != ./androidx/cardview/R.java ]; then rm "$GEN/$r"; echo "WARNING: src/main/java/${r#./} shadows the aapt-generated one; its ids must match resources.ap_" >&2; fi
done
mkdir -p "$CLASSES/com/android/tools"
cat > "$CLASSES/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_resource_apk=$OUT/resources.ap_
android_custom_package=$APP_PKG
PROPS
echo "android-prepare: $(( ${#res_args[@]} / 2 )) res dirs, R for $APP_PKG + ${#pkgs[@]} library packages, ${#jetify[@]} jetified"
