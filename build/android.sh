#!/bin/bash
# Called by the Maven build (maven-antrun-plugin, phase generate-sources); inputs come from the
# environment (set in pom.xml).
#  1. unpacks every AAR that maven-dependency-plugin copied to $AAR_FILES/{main,test}
#     into $AAR_DIR/<name>/ and $AAR_TEST_DIR/<name>/ (classes.jar, libs/, res/, AndroidManifest.xml)
#  2. runs Debian's aapt (v1) over the app's res/ plus every compile-scope AAR's res/ and assets/, writing
#       $R_JAVA_DIR/<pkg>/R.java  for the app package and every library package
#       $OUT_DIR/resources.ap_    binary resources + the app manifest (for Robolectric)
set -euo pipefail
: "${JAR:=jar}" "${AAPT:=aapt}"
: "${AAR_FILES:?}" "${AAR_DIR:?}" "${AAR_TEST_DIR:?}" "${FRAMEWORK_RES:?}" "${MANIFEST:?}" "${APP_RES:?}" "${OUT_DIR:?}" "${R_JAVA_DIR:?}"

command -v "$AAPT" >/dev/null || { echo "aapt not found: run build/setup.sh (apt-get install -y aapt android-framework-res)" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "$FRAMEWORK_RES missing: run build/setup.sh (apt-get install -y aapt android-framework-res)" >&2; exit 1; }

# --- 1. unpack AARs (skipped when the unpacked copy is newer than the .aar) ---
unpack_all() { # $1 = folder of .aar files, $2 = destination
  rm -rf "$2.tmp"; mkdir -p "$2" "$2.tmp"
  local f name dest
  for f in "$1"/*.aar; do
    [ -e "$f" ] || continue
    name=$(basename "$f" .aar)
    dest="$2/$name"
    if ! { [ -f "$dest/.unpacked" ] && [ "$dest/.unpacked" -nt "$f" ]; }; then
      rm -rf "$dest"; mkdir -p "$dest"
      (cd "$dest" && "$JAR" xf "$f")
      touch "$dest/.unpacked"
    fi
    mv "$dest" "$2.tmp/"
  done
  # whatever is left in $2 is stale (an AAR no longer among the dependencies)
  rm -rf "$2"; mv "$2.tmp" "$2"
}
unpack_all "$AAR_FILES/main" "$AAR_DIR"
unpack_all "$AAR_FILES/test" "$AAR_TEST_DIR"

# --- 2. aapt ---
res_args=(-S "$APP_RES")
packages=()
for aar in "$AAR_DIR"/*/; do
  aar=${aar%/}
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -n1)
  [ -n "$pkg" ] || { echo "no package in $aar/AndroidManifest.xml" >&2; exit 1; }
  case " ${packages[*]:-} " in *" $pkg "*) ;; *) packages+=("$pkg") ;; esac  # two AARs may share a package
  if [ -d "$aar/res" ]; then
    res_args+=(-S "$aar/res")
  fi
done
extra=$(IFS=:; echo "${packages[*]}")

gen="$OUT_DIR/gen"
rm -rf "$gen" "$OUT_DIR/assets"
mkdir -p "$gen" "$R_JAVA_DIR" "$OUT_DIR/assets"
# the libraries' assets (Iconify's and the date picker's fonts) go into the resource package too
for aar in "$AAR_DIR"/*/; do
  if [ -d "$aar/assets" ]; then cp -r "$aar/assets/." "$OUT_DIR/assets/"; fi
done

cmd=("$AAPT" package -f -m --auto-add-overlay
     -M "$MANIFEST"
     -I "$FRAMEWORK_RES"
     "${res_args[@]}"
     -A "$OUT_DIR/assets"
     --extra-packages "$extra"
     -J "$gen"
     -F "$OUT_DIR/resources.ap_")
echo "${cmd[*]}"
if ! out=$("${cmd[@]}" 2>&1); then echo "$out" >&2; exit 1; fi  # errors reach Maven's error message
[ -z "$out" ] || echo "$out"                                      # warnings go to the build log

# Copy only the R.java files to the compiled source root. aapt also writes <app package>/Manifest.java
# when the manifest declares <permission>s; leaving it out avoids a clash with a hand-written
# com.pro.nozeo.Manifest class in src/main/java.
# (An R.java that did not change keeps its time stamp, so a second build does not recompile everything.)
rm -rf "$R_JAVA_DIR.new"; mkdir -p "$R_JAVA_DIR.new"
(cd "$gen" && find . -name R.java -print0 | xargs -0 -I{} cp --parents {} "$R_JAVA_DIR.new/")
(cd "$R_JAVA_DIR.new" && find . -name R.java) | while read -r f; do
  if cmp -s "$R_JAVA_DIR.new/$f" "$R_JAVA_DIR/$f"; then cp -p "$R_JAVA_DIR/$f" "$R_JAVA_DIR.new/$f"; fi
done
rm -rf "$R_JAVA_DIR"; mv "$R_JAVA_DIR.new" "$R_JAVA_DIR"
echo "aapt: $(find "$R_JAVA_DIR" -name R.java | wc -l) R.java files, resources in $OUT_DIR/resources.ap_"
