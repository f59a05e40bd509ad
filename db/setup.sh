#!/bin/bash
# Instala Firebird 3 de los paquetes de Debian si falta, arranca el servidor y crea la base
# del sistema desde schema.sql si todavia no existe. Se corre como root.
set -e
CLAVE=masterkey
BASE=/var/lib/firebird/3.0/data/facturacion.fdb
cd "$(dirname "$0")"
if ! dpkg -s firebird3.0-server firebird3.0-utils libfbclient2 >/dev/null 2>&1; then
	echo "firebird3.0-server shared/firebird/sysdba_password/first_install password $CLAVE" | debconf-set-selections
	apt-get update
	DEBIAN_FRONTEND=noninteractive apt-get install -y firebird3.0-server firebird3.0-utils libfbclient2
fi
puerto() { (echo > /dev/tcp/127.0.0.1/3050) 2>/dev/null; }
if ! puerto; then
	mkdir -p /run/firebird3.0
	chown firebird:firebird /run/firebird3.0
	su -s /bin/sh firebird -c "/usr/sbin/fbguard -daemon -forever"
	for i in $(seq 60); do puerto && break; sleep 1; done
	puerto || { echo "Firebird no escucha en el puerto 3050" >&2; exit 1; }
fi
if [ ! -f "$BASE" ]; then
	(echo "CREATE DATABASE 'localhost:$BASE' USER 'SYSDBA' PASSWORD '$CLAVE';"; cat schema.sql) | isql-fb -q
	echo "Base creada: $BASE"
fi
