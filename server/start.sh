#!/usr/bin/env bash
# Installs what is missing, starts PostgreSQL 15 and the Parse Server on this machine, and seeds
# the app's data. Safe to run again: it starts only what is down and seeds the same rows anew.
set -euo pipefail
cd "$(dirname "$0")"
URL=http://localhost:1337/parse
if [ ! -x /usr/lib/postgresql/15/bin/postgres ] || ! command -v curl >/dev/null; then
  apt-get update -qq && DEBIAN_FRONTEND=noninteractive apt-get install -y -qq postgresql-15 curl
fi
pg_lsclusters -h | grep -q '^15 *main' || pg_createcluster 15 main
# A restart makes a server that was running before an upgrade load the upgraded libraries.
curl -sf $URL/health >/dev/null || pg_ctlcluster 15 main restart
(cd / && su postgres -c 'psql -v ON_ERROR_STOP=1 -q') <<'SQL'
SELECT 'CREATE ROLE parse LOGIN PASSWORD ''parse''' WHERE NOT EXISTS (SELECT FROM pg_roles WHERE rolname = 'parse')\gexec
SELECT 'CREATE DATABASE parse OWNER parse' WHERE NOT EXISTS (SELECT FROM pg_database WHERE datname = 'parse')\gexec
SQL
[ -d node_modules/parse-server ] || npm ci --no-audit --no-fund
if ! curl -sf $URL/health >/dev/null; then
  nohup node_modules/.bin/parse-server config.json > parse-server.log 2>&1 &
  for i in $(seq 60); do curl -sf $URL/health >/dev/null && break; sleep 1; done
  curl -sf $URL/health >/dev/null || { cat parse-server.log; exit 1; }
fi
call() {
  curl -s -X "$1" -H 'X-Parse-Application-Id: free-tv-channels' -H 'X-Parse-Master-Key: local-master-key' \
    -H 'Content-Type: application/json' "$URL/$2" ${3:+-d "$3"}
  echo
}
for class in Config Channel ChannelSatellite; do call DELETE purge/$class; done
call POST batch '{"requests": [
  {"method": "POST", "path": "/parse/classes/Config", "body": {"objectId": "DkPJI488gY", "banned": false,
    "production": true, "admobBanned": false, "showMenu": true,
    "packageName": "pakistan.techdev.tv.free.channels.next", "publisherName": "TechDev Studio"}},
  {"method": "POST", "path": "/parse/classes/Channel", "body": {"objectId": "chIndus001", "menu": "Pakistan",
    "title": "Indus Live", "link": "http://streams.example/indus/live.m3u8", "type": "hls"}},
  {"method": "POST", "path": "/parse/classes/Channel", "body": {"objectId": "chRavi0002", "menu": "Pakistan",
    "title": "Ravi Drama", "link": "http://streams.example/ravi/drama.mp4", "type": "mp4"}},
  {"method": "POST", "path": "/parse/classes/Channel", "body": {"objectId": "chNews0003", "menu": "News",
    "title": "Capital News", "link": "http://streams.example/capital/news.m3u8", "type": "hls"}},
  {"method": "POST", "path": "/parse/classes/Channel", "body": {"objectId": "chSport004", "menu": "Sports",
    "title": "Cricket Sports", "link": "http://streams.example/cricket/live.m3u8", "type": "hls"}},
  {"method": "POST", "path": "/parse/classes/ChannelSatellite", "body": {"objectId": "satPaksat1",
    "title": "Indus Live", "satellite": "PakSat 1R", "frequency": "3780", "system": "DVB-S2", "eirp": "38",
    "position": "38.0E", "beam": "C-band", "lang": "Urdu", "source": "Lahore", "srfec": "3333 3/4",
    "encryption": "FTA", "packages": "Free"}},
  {"method": "POST", "path": "/parse/classes/ChannelSatellite", "body": {"objectId": "satAsia7a2",
    "title": "Capital News", "satellite": "AsiaSat 7", "frequency": "4020", "system": "DVB-S", "eirp": "40",
    "position": "105.5E", "beam": "Asia", "lang": "English", "source": "Karachi", "srfec": "7200 2/3",
    "encryption": "FTA", "packages": "News"}}
]}'
