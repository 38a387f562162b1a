#!/usr/bin/env bash
# Zástupný databázový server (stand-in za server Oracle): na serveru PostgreSQL (PGHOST, PGPORT,
# výchozí localhost:5432) vytvoří roli "ST00000" (s heslem z DATABAZE_HESLO, je-li nastaveno)
# a novou databázi IDAS, kterou naplní schématem src/main/sql/schema.sql a daty stubs/data.sql.
set -euo pipefail
cd "$(dirname "$0")/.."
pripojeni=(-v ON_ERROR_STOP=1 -q -h "${PGHOST:-localhost}" -p "${PGPORT:-5432}")
heslo="${DATABAZE_HESLO:-}"
psql "${pripojeni[@]}" -U postgres -d postgres -v heslo="$heslo" <<'SQL'
SET client_min_messages = warning;
DROP DATABASE IF EXISTS "IDAS";
SELECT 'CREATE ROLE "ST00000" LOGIN' WHERE NOT EXISTS (SELECT FROM pg_roles WHERE rolname = 'ST00000') \gexec
SELECT CASE WHEN :'heslo' = '' THEN 'ALTER ROLE "ST00000" PASSWORD NULL'
            ELSE format('ALTER ROLE "ST00000" PASSWORD %L', :'heslo') END \gexec
CREATE DATABASE "IDAS" OWNER "ST00000" ENCODING 'UTF8' TEMPLATE template0;
SQL
PGPASSWORD="$heslo" psql "${pripojeni[@]}" -U ST00000 -d IDAS -f src/main/sql/schema.sql -f stubs/data.sql
echo "Databáze IDAS je připravena."
