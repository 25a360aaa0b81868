#!/usr/bin/env bash
# Starts the app under Robolectric: builds, then runs the Launch class (which starts the backend
# stand-in, launches the manifest's launcher activity and follows the screens it opens, writing a
# screenshot of each to target/screenshots/).
set -euo pipefail
cd "$(dirname "$0")/.."
bash tools/setup.sh
mvn -q -B test-compile dependency:build-classpath -Dmdep.outputFile=target/test.classpath -Dmdep.includeScope=test
exec java -Xmx3g -Drobolectric.usePreinstrumentedJars=false -Dscreenshot.dir=target/screenshots "$@" \
  -cp "target/test-classes:target/classes:$(cat target/test.classpath)" \
  org.junit.runner.JUnitCore com.jalribex.freetime.hunter.Launch
