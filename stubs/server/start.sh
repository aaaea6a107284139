#!/usr/bin/env bash
# Starts the dangjib stub server: a throw-away PostgreSQL cluster (127.0.0.1:5433, data in
# stubs/server/.pgdata, database "dangjib" with PostGIS) and `node index.js` (127.0.0.1:1337,
# parse-server at /parse, the app's REST API at /api). Idempotent: does nothing when the server
# already answers. Exits non-zero when the server is not healthy within START_TIMEOUT seconds.
#
# Environment: PORT (1337), PG_PORT (5433), PGDATA_DIR (stubs/server/.pgdata; see pg-env.sh), START_TIMEOUT (60),
# MASTER_KEY (dangjib-master).
set -euo pipefail

DIR="$(cd "$(dirname "${BASH_SOURCE[0]}")" && pwd)"
PORT="${PORT:-1337}"
PG_PORT="${PG_PORT:-5433}"
START_TIMEOUT="${START_TIMEOUT:-60}"
LOG="$DIR/server.log"
PIDFILE="$DIR/server.pid"
HEALTH_URL="http://127.0.0.1:$PORT/parse/health"
export PORT PG_PORT

log() { echo "[start.sh] $*"; }

healthy() {
  if command -v curl >/dev/null 2>&1; then
    curl -fsS -m 3 "$HEALTH_URL" >/dev/null 2>&1
  else
    node -e "require('http').get(process.argv[1],{timeout:3000},r=>process.exit(r.statusCode===200?0:1)).on('error',()=>process.exit(1))" "$HEALTH_URL"
  fi
}

if healthy; then
  log "already running at http://127.0.0.1:$PORT (health: $HEALTH_URL)"
  exit 0
fi

# --- PostgreSQL -----------------------------------------------------------------------------

if [ "$(id -u)" = 0 ] && ! id postgres >/dev/null 2>&1; then
  log "creating system user postgres"
  useradd --system --no-create-home --home-dir /var/lib/postgresql --shell /bin/bash postgres
fi
# shellcheck source=pg-env.sh
. "$DIR/pg-env.sh"
log "PostgreSQL data dir: $PGDATA_DIR"
INITDB="$(pg_prog initdb)"
PG_CTL="$(pg_prog pg_ctl)"
PSQL="$(pg_prog psql)"

psql_admin() { "$PSQL" -X -v ON_ERROR_STOP=1 -h 127.0.0.1 -p "$PG_PORT" -U postgres "$@"; }

pg_answers() { psql_admin -d postgres -tAc 'select 1' >/dev/null 2>&1; }

if pg_answers; then
  log "PostgreSQL already answers on 127.0.0.1:$PG_PORT"
else
  if [ ! -s "$PGDATA_DIR/PG_VERSION" ]; then
    log "initdb $PGDATA_DIR"
    rm -rf "$PGDATA_DIR"
    mkdir -p "$PGDATA_DIR"
    chown "$PG_OWNER" "$PGDATA_DIR"
    chmod 700 "$PGDATA_DIR"
    as_pg "$INITDB" -D "$PGDATA_DIR" -A trust -U postgres -E UTF8 --locale=C >"$DIR/initdb.log" 2>&1 || {
      cat "$DIR/initdb.log" >&2
      exit 1
    }
  else
    chown -R "$PG_OWNER" "$PGDATA_DIR"
    chmod 700 "$PGDATA_DIR"
  fi
  log "starting PostgreSQL on 127.0.0.1:$PG_PORT"
  if ! as_pg "$PG_CTL" -D "$PGDATA_DIR" -o "-k $PGDATA_DIR -p $PG_PORT -h 127.0.0.1" \
      -l "$PGDATA_DIR/postgres.log" -w -t 60 start >/dev/null; then
    echo "[start.sh] PostgreSQL did not start; its log:" >&2
    tail -n 40 "$PGDATA_DIR/postgres.log" >&2 || true
    exit 1
  fi
fi

if [ "$(psql_admin -d postgres -tAc "select 1 from pg_database where datname = 'dangjib'")" != 1 ]; then
  log "creating database dangjib"
  psql_admin -d postgres -qc 'create database dangjib'
fi
PGOPTIONS='-c client_min_messages=warning' psql_admin -d dangjib -qc 'create extension if not exists postgis'

# --- node -----------------------------------------------------------------------------------

cd "$DIR"
if [ ! -d node_modules/parse-server ] || [ ! -d node_modules/express ]; then
  log "installing node modules (npm ci)"
  npm ci --no-audit --no-fund >"$DIR/npm-install.log" 2>&1 || {
    tail -n 40 "$DIR/npm-install.log" >&2
    exit 1
  }
fi

# A previous server that died without answering health may still hold the pid file.
if [ -s "$PIDFILE" ]; then
  OLD_PID="$(cat "$PIDFILE")"
  if kill -0 "$OLD_PID" 2>/dev/null && tr '\0' ' ' <"/proc/$OLD_PID/cmdline" 2>/dev/null | grep -q "index.js"; then
    log "stopping unhealthy previous server (pid $OLD_PID)"
    kill "$OLD_PID" 2>/dev/null || true
    sleep 2
    kill -9 "$OLD_PID" 2>/dev/null || true
  fi
  rm -f "$PIDFILE"
fi

log "starting node index.js (log: $LOG)"
echo "---- $(date -u '+%Y-%m-%dT%H:%M:%SZ') start.sh ----" >>"$LOG"
# setsid: own session, so the server outlives the shell that ran this script.
PID_FILE="$PIDFILE" setsid node "$DIR/index.js" >>"$LOG" 2>&1 </dev/null &
NODE_PID=$!
echo "$NODE_PID" >"$PIDFILE"

deadline=$((SECONDS + START_TIMEOUT))
until healthy; do
  if ! kill -0 "$NODE_PID" 2>/dev/null; then
    echo "[start.sh] node index.js exited; end of $LOG:" >&2
    tail -n 40 "$LOG" >&2
    rm -f "$PIDFILE"
    exit 1
  fi
  if [ "$SECONDS" -ge "$deadline" ]; then
    echo "[start.sh] server not healthy after ${START_TIMEOUT}s; end of $LOG:" >&2
    tail -n 40 "$LOG" >&2
    exit 1
  fi
  sleep 1
done
log "running (pid $(cat "$PIDFILE")) at http://127.0.0.1:$PORT — parse: /parse, api: /api"
