#!/usr/bin/env bash
# Build step run by Maven (generate-sources): merges the AARs' classes.jar files, copies the
# sources that are built (all but build/not-yet-built.txt), and links the resources with aapt.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}

# 1. the AARs unpacked, and one jar of their classes
for a in $T/aar/*.aar; do [ -f "${a%.aar}/AndroidManifest.xml" ] || python3 -m zipfile -e "$a" "${a%.aar}"; done
if [ ! -f $T/aar-classes.jar ] || [ -n "$(find $T/aar -name '*.aar' -newer $T/aar-classes.jar)" ]; then
  rm -rf $T/aar-merged && mkdir -p $T/aar-merged
  for j in $(ls $T/aar/*/classes.jar | grep -v /test-); do (cd $T/aar-merged && jar xf "$OLDPWD/$j"); done
  rm -rf $T/aar-merged/META-INF
  jar cf $T/aar-classes.jar -C $T/aar-merged .
fi

# 2. the sources that are built
rm -rf $T/build-src && mkdir -p $T/build-src
(cd src/main/java && find . -name '*.java' | sed 's|^\./||' | sort) > $T/all-sources.txt
grep -v '^#' build/not-yet-built.txt | sed '/^$/d' > $T/excluded.txt || true
python3 - <<'PY'
import fnmatch, os, shutil
pats = [l.strip() for l in open('target/excluded.txt') if l.strip()]
for f in open('target/all-sources.txt').read().split():
    if any(f == p or (p.endswith('/') and f.startswith(p)) or fnmatch.fnmatch(f, p) for p in pats):
        continue
    os.makedirs(os.path.dirname('target/build-src/' + f), exist_ok=True)
    shutil.copy2('src/main/java/' + f, 'target/build-src/' + f)
PY

# 3. resources: R for the app, com.dratevan.camera and each library package; the resource apk
pkgs=com.dratevan.camera
res_args=(-S src/main/res)
for d in $(ls -d $T/aar/*/ | grep -v /test-); do
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && pkgs="$pkgs:$p"
  [ -d "$d/res" ] && res_args+=(-S "$d/res")
done
mkdir -p $T/generated-sources/r
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml "${res_args[@]}" \
  -A src/main/assets -I "$FRAMEWORK" -J $T/generated-sources/r --extra-packages "$pkgs" -F $T/app.ap_

# 4. where Robolectric finds them
mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_resource_apk=$PWD/$T/app.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_custom_package=com.dratevan.vodafone.ekyc.client
P
