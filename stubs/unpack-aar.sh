# Build step: Maven puts no AAR on a class path, so each AAR's classes.jar is unpacked into
# the folder given first. Native libraries inside the AARs are left out.
set -e
dest=$1
shift
mkdir -p "$dest"
tmp=$(mktemp -d)
for aar in "$@"; do
    (cd "$tmp" && rm -f classes.jar && jar xf "$aar" classes.jar)
    (cd "$dest" && jar xf "$tmp/classes.jar" && rm -rf META-INF/MANIFEST.MF)
done
rm -rf "$tmp"
