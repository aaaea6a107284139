#!/bin/bash
# Unpacks the AARs that Maven copied to $1/aars, puts their classes into $1/classes and makes
# R.java for the app and every library package with Debian's aapt.
set -e
T=${1:-target}
RES="-S src/main/res"; PK=""
mkdir -p $T/generated-sources/r $T/classes $T/test-lib
for f in $T/aars/*.aar $T/aars-test/*.aar; do
  d=$T/aar/$(basename $f .aar)
  if [ ! -d $d ]; then mkdir -p $d; unzip -qo $f -d $d
  case $f in *aars-test*) unzip -qo $d/classes.jar -d $T/test-lib;; *) [ -f $d/classes.jar ] && unzip -qo $d/classes.jar -d $T/classes -x 'META-INF/*';; esac
  for j in $d/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d $T/classes -x 'META-INF/*'; done; fi
  [ -d $d/res ] && RES="$RES -S $d/res"; PK="$PK:$(grep -o 'package="[^"]*"' $d/AndroidManifest.xml | cut -d'"' -f2)"
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml $RES \
  -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r -F $T/resources.ap_ \
  --extra-packages ${PK#:}
