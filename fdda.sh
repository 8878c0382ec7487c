#!/bin/sh
# Starts the program after the build (see README.md): puts both algorithm plug-ins into
# ~/fdda/algorithms and passes its arguments on, e.g. --locale en.
here=$(cd "$(dirname "$0")" && pwd)
mkdir -p "$HOME/fdda/algorithms" || exit 1
cp "$here"/echoflooding/target/echoflooding-*.jar "$here"/norvoria/target/ringelection-*.jar "$HOME/fdda/algorithms/" || exit 1
exec java -Duser.home="$HOME" -Dsystem.home="$here/fdda" -cp "$here/fdda/target/classes:$here/stubs/target/classes" fdda.Fdda "$@"
