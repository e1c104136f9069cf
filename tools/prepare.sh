#!/usr/bin/env bash
# Does for the Maven build what Maven can't: lays out the sources that are in the build, puts the AARs'
# classes on the class path (jetifying the support-library ones), links the resources with aapt into
# R classes and a resource APK for Robolectric, and rewrites the Realm compiler plugin for kotlinc.
# Usage (from pom.xml, generate-sources): bash tools/prepare.sh "<left-out paths>" [native|stand-in]
# The second argument is the pom's realm.impl: the Realm library itself (native) or its stand-in in stubs/realm.
set -euo pipefail
REALM=${2:-native}
T=target
AARS=$T/aars
TOOLS=$T/tools

# 1. Sources in the build: a tree of links to src/main/java, less the left-out paths, and to stubs/.
rm -rf $T/src-in
cp -as "$PWD/src/main/java" $T/src-in
for p in $1; do rm -rf "$T/src-in/${p#src/main/java/}"; done
# stubs/: replacements for outside code and servers, by package; stubs/realm only where Realm itself isn't used.
[ -d stubs ] && cp -as "$PWD/stubs/." $T/src-in/
rm -rf $T/src-in/realm
if [ "$REALM" = stand-in ]; then
  cp -as "$PWD/stubs/realm/." $T/src-in/
else
  rm -rf $T/classes/io/realm  # the stand-in's classes from an earlier build would hide the library's
fi

STAMP=$T/prepare.stamp
if [ "$(cat $STAMP 2>/dev/null)" = "$REALM" ] && [ -z "$(find pom.xml tools src/main/AndroidManifest.xml src/main/res src/main/assets -newer $STAMP 2>/dev/null | head -1)" ]; then
  exit 0
fi

# 2. Support-library AARs, jetified to androidx.
JETIFY="com.hannesdorfmann.mosby3.mvp com.hannesdorfmann.mosby3.viewstate com.hannesdorfmann.mosby3.mvp-common
  com.hannesdorfmann.mosby3.presentermanager com.hannesdorfmann.mosby3.utils-fragment com.readystatesoftware.chuck.library
  com.prolificinteractive.material-calendarview com.afollestad.sectioned-recyclerview com.sothree.slidinguppanel.library
  com.daimajia.swipelayout.library"
CP=$(ls $TOOLS/*.jar | grep -v -e android-all -e plugin-compiler -e cinterop -e opencv | tr '\n' ':')
args=()
for a in $JETIFY; do
  [ -f $AARS/$a.aar ] && args+=($AARS/$a.aar $T/jetified/$a.aar)
done
rm -rf $T/jetified; mkdir -p $T/jetified
java -cp "$CP" tools/Jetify.java "${args[@]}"
for f in $T/jetified/*.aar; do cp "$f" $AARS/; done

# 3. Each AAR unpacked; its classes.jar and libs/*.jar merged into target/classes.
rm -rf $T/aar $T/assets; mkdir -p $T/aar $T/classes $T/assets
for f in $AARS/*.aar; do
  n=$(basename "$f" .aar)
  unzip -q -o "$f" -d $T/aar/$n
  for j in $T/aar/$n/classes.jar $T/aar/$n/libs/*.jar; do
    [ -f "$j" ] && unzip -q -o "$j" -d $T/classes -x 'META-INF/MANIFEST.MF' 'META-INF/*.SF' 'META-INF/*.RSA' 'META-INF/*.DSA' 'module-info.class' >/dev/null 2>&1
  done
  [ -d $T/aar/$n/assets ] && cp -r $T/aar/$n/assets/. $T/assets/
  # aapt v1 reads <item type="id"/>, not <id/>
  [ -f $T/aar/$n/res/values/values.xml ] && sed -i -E 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' $T/aar/$n/res/values/values.xml
done
[ -d src/main/assets ] && cp -r src/main/assets/. $T/assets/
# A library class that stubs/ replaces stays out.
for s in $(cd stubs && find com -name '*.java'); do rm -f "$T/classes/${s%.java}.class" "$T/classes/${s%.java}"\$*.class; done

# 4. The API-33 framework table for aapt's -I (Debian's API-29 one lacks android:lStar, which core 1.9 declares).
if [ ! -f $T/framework33.apk ]; then
  rm -rf $T/fw33 && mkdir -p $T/fw33
  unzip -q -o $TOOLS/android-all-13.jar AndroidManifest.xml resources.arsc -d $T/fw33
  (cd $T/fw33 && zip -q -0 ../framework33.apk AndroidManifest.xml resources.arsc)
fi

# 5. aapt: the app's res first (the first -S wins), then every AAR's; R for the app, its modules and each library.
res=(-S src/main/res)
pkgs="com.dorbenor.android:com.dorbenor.android.camera:com.dorbenor.sync:butterknife:org.pytorch:com.zendesk.sdk"
for d in $T/aar/*/; do
  if [ -d $d/res ]; then
    res+=(-S $d/res)
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1)
    [ -n "$p" ] && pkgs="$pkgs:$p"
  fi
done
rm -rf $T/generated-sources/r; mkdir -p $T/generated-sources/r
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" -A $T/assets \
  -I $T/framework33.apk -J $T/generated-sources/r -F $T/resources.ap_ --extra-packages "$pkgs"
find $T/generated-sources/r -name R.java > $T/r-sources.txt
javac -nowarn -d $T/classes @$T/r-sources.txt

mkdir -p $T/natives
if [ "$REALM" = native ]; then
  # 6. The Realm compiler plugin, rewritten for the shaded compiler of kotlin-maven-plugin.
  echo 'rule org.jetbrains.kotlin.com.intellij.** com.intellij.@1' > $T/realm-rules.txt
  java -cp "$CP" org.pantsbuild.jarjar.Main process $T/realm-rules.txt $TOOLS/plugin-compiler.jar $TOOLS/realm-plugin.jar

  # 7. Realm's JNI library (linux x86-64).
  unzip -q -o -j $TOOLS/cinterop-jvm.jar 'jni/linux/*' -d $T/natives 2>/dev/null || true
fi

# 8. OpenCV's JVM library for this machine (the AAR's is Android-only), under the name the app loads.
case "$(uname -m)" in x86_64) arch=x86_64 ;; aarch64|arm64) arch=ARMv8 ;; *) arch= ;; esac
if [ -n "$arch" ]; then
  unzip -q -o -j $TOOLS/opencv.jar "nu/pattern/opencv/linux/$arch/libopencv_java490.so" -d $T/natives
  mv -f $T/natives/libopencv_java490.so $T/natives/libopencv_java4.so
fi

echo "$REALM" > $STAMP
