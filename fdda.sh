#!/bin/sh
# Starts the program after the build (see README.md): puts both algorithm plug-ins into
# ~/fdda/algorithms and passes its arguments on, e.g. --locale en.
here=$(cd "$(dirname "$0")" && pwd)
mkdir -p "$HOME/fdda/algorithms" || exit 1
cp "$here"/001_part/target/echoflooding-*.jar "$here"/003_norvoria/target/ringelection-*.jar "$HOME/fdda/algorithms/" || exit 1
exec java -Duser.home="$HOME" -Dsystem.home="$here/002_fdda" -cp "$here/002_fdda/target/classes:$here/stubs/target/classes" fdda.Fdda "$@"
