# Sourced by start.sh and stop.sh: where PostgreSQL's programs and the stub's data dir are.
# Expects DIR (this folder). Defines pg_prog and as_pg; sets PG_OWNER and PGDATA_DIR.

# A PostgreSQL program: from PATH first, else the newest /usr/lib/postgresql/*/bin.
pg_prog() {
  local name="$1" dir
  if command -v "$name" >/dev/null 2>&1; then
    command -v "$name"
    return 0
  fi
  for dir in $(ls -d /usr/lib/postgresql/*/bin 2>/dev/null | sort -V -r); do
    if [ -x "$dir/$name" ]; then
      echo "$dir/$name"
      return 0
    fi
  done
  echo "cannot find $name (install the Debian packages postgresql and postgresql-15-postgis-3)" >&2
  return 1
}

# PostgreSQL refuses to run as root: as root, cluster commands run as the postgres user.
if [ "$(id -u)" = 0 ]; then
  as_pg() { (cd / && runuser -u postgres -- "$@"); }
  PG_OWNER=postgres
else
  as_pg() { "$@"; }
  PG_OWNER="$(id -un)"
fi

# The data dir lives in stubs/server/.pgdata, unless the postgres user cannot reach this folder
# (a checkout under a private home, say): then in /tmp, named after this folder.
if [ -z "${PGDATA_DIR:-}" ]; then
  if [ "$(id -u)" != 0 ] || ! id postgres >/dev/null 2>&1 || as_pg test -x "$DIR"; then
    PGDATA_DIR="$DIR/.pgdata"
  else
    PGDATA_DIR="/tmp/dangjib-stub-pgdata-$(printf '%s' "$DIR" | md5sum | cut -c1-12)"
  fi
fi
case "$PGDATA_DIR" in
  /*) ;;
  *) PGDATA_DIR="$PWD/$PGDATA_DIR" ;;
esac
