#!/bin/bash
# Starts local mail servers for trying MicroMail, each in the background:
#   bash local-servers.sh pop3 DIR   Debian's dovecot: POP3 on 127.0.0.1:3110, maildir DIR/Maildir,
#                                    login demo.user@mail.example / PASSWORD; stop: kill $(cat DIR/run/master.pid)
#   bash local-servers.sh smtp       GreenMail: SMTP on 127.0.0.1:3025, any login accepted
#   bash local-servers.sh DIR        both
set -e
pop3() {
	dir=$(mkdir -p "$1" && cd "$1" && pwd)
	chmod a+rx "$dir"
	mkdir -p "$dir/run" "$dir/state" "$dir/Maildir/new" "$dir/Maildir/cur" "$dir/Maildir/tmp"
	chown -R nobody:nogroup "$dir/Maildir" 2>/dev/null || chmod -R a+rwx "$dir/Maildir"
	echo 'demo.user@mail.example:{PLAIN}PASSWORD' > "$dir/users"
	cat > "$dir/dovecot.conf" <<CONF
base_dir = $dir/run
state_dir = $dir/state
log_path = $dir/dovecot.log
protocols = pop3
listen = 127.0.0.1
ssl = no
disable_plaintext_auth = no
default_internal_user = nobody
default_login_user = nobody
passdb {
  driver = passwd-file
  args = $dir/users
}
userdb {
  driver = static
  args = uid=nobody gid=nogroup home=$dir
}
mail_location = maildir:$dir/Maildir
service pop3-login {
  inet_listener pop3 {
    port = 3110
  }
}
CONF
	dovecot -c "$dir/dovecot.conf"
	echo "POP3 on 127.0.0.1:3110; drop a message in: cp MESSAGE $dir/Maildir/new/"
}
smtp() {
	jar=$HOME/.m2/repository/com/icegreen/greenmail-standalone/2.1.13/greenmail-standalone-2.1.13.jar
	[ -f "$jar" ] || mvn -q dependency:get -Dartifact=com.icegreen:greenmail-standalone:2.1.13
	mkdir -p target
	nohup java -Dgreenmail.setup.test.smtp -Dgreenmail.auth.disabled -Dgreenmail.verbose -jar "$jar" > target/greenmail.log 2>&1 &
	echo "SMTP on 127.0.0.1:3025; what arrives is logged in target/greenmail.log"
}
case "$1" in
	pop3) pop3 "$2" ;;
	smtp) smtp ;;
	*) pop3 "$1"; smtp ;;
esac
