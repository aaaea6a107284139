#!/usr/bin/env bash
# Stops the dangjib stub server started by start.sh: the node process (pid in server.pid) and the
# throw-away PostgreSQL cluster in stubs/server/.pgdata.
#   --keep-db   stop only node, leave PostgreSQL running
#   --wipe      also delete the PostgreSQL data dir (next start.sh begins with an empty database)
set -uo pipefail

DIR="$(cd "$(dirname "${BASH_SOURCE[0]}")" && pwd)"
PIDFILE="$DIR/server.pid"
KEEP_DB=0
WIPE=0
for arg in "$@"; do
  case "$arg" in
    --keep-db) KEEP_DB=1 ;;
    --wipe) WIPE=1 ;;
    *) echo "usage: $0 [--keep-db] [--wipe]" >&2; exit 2 ;;
  esac
done

log() { echo "[stop.sh] $*"; }

if [ -s "$PIDFILE" ]; then
  PID="$(cat "$PIDFILE")"
  if kill -0 "$PID" 2>/dev/null; then
    log "stopping node (pid $PID)"
    kill "$PID" 2>/dev/null || true
    for _ in $(seq 1 20); do
      kill -0 "$PID" 2>/dev/null || break
      sleep 0.5
    done
    if kill -0 "$PID" 2>/dev/null; then
      log "node still running, sending SIGKILL"
      kill -9 "$PID" 2>/dev/null || true
    fi
  else
    log "node (pid $PID) was not running"
  fi
  rm -f "$PIDFILE"
else
  log "no $PIDFILE: node not started by start.sh"
fi

[ "$KEEP_DB" = 1 ] && exit 0

# shellcheck source=pg-env.sh
. "$DIR/pg-env.sh"

if [ -s "$PGDATA_DIR/PG_VERSION" ]; then
  PG_CTL="$(pg_prog pg_ctl)" || { echo "[stop.sh] pg_ctl not found" >&2; exit 1; }
  if as_pg "$PG_CTL" -D "$PGDATA_DIR" status >/dev/null 2>&1; then
    log "stopping PostgreSQL ($PGDATA_DIR)"
    as_pg "$PG_CTL" -D "$PGDATA_DIR" -m fast -w stop >/dev/null
  else
    log "PostgreSQL ($PGDATA_DIR) was not running"
  fi
fi

if [ "$WIPE" = 1 ]; then
  log "removing $PGDATA_DIR"
  rm -rf "$PGDATA_DIR"
fi
exit 0
