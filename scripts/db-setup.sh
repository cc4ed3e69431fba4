#!/bin/sh
# Installs MariaDB if missing, starts it and creates the database and its user.
set -e
if ! command -v mariadbd >/dev/null 2>&1 && [ ! -x /usr/sbin/mariadbd ]; then
	apt-get update -qq
	DEBIAN_FRONTEND=noninteractive apt-get install -y -qq mariadb-server >/dev/null
fi
service mariadb start >/dev/null
mariadb <<'SQL'
CREATE DATABASE IF NOT EXISTS extracting CHARACTER SET utf8mb4 COLLATE utf8mb4_unicode_ci;
CREATE USER IF NOT EXISTS 'extracting'@'localhost' IDENTIFIED BY 'extracting';
GRANT ALL PRIVILEGES ON extracting.* TO 'extracting'@'localhost';
FLUSH PRIVILEGES;
SQL
