/*
 * Stand-in for wbmsnmp, the Windows SNMP library behind compaq.protocol.snmp.SnmpRequest. SNMP
 * get, get-next and set (v2c) and the receipt of v1/v2c traps are handed on to Debian's net-snmp
 * library.
 *
 * Settings, read through compaq.database.GlobalSettings (which falls back to system properties):
 * SnmpAgentPort, the UDP port of the agents (161), and SnmpTrapPort, the UDP port traps are
 * received on (162).
 *
 * get/getNext/set reply, one pair of lines per variable, in the order asked:
 *   <oid>[<idx>]=<TYPE>=<width>=\nValue=<value>\n
 * "[<idx>]" only when the request gave one (asn "oid[idx],oid[idx]" or "oid,oid"). TYPE is
 * E5 for a variable that could not be had (no answer, no such object, end of the MIB view); its
 * value is ERROR. Integers are hex; an OID is 8 hex digits per sub-identifier, its bytes low
 * first; an octet string is its text, or hex with a "B" after the width when it holds other than
 * printable characters or one of "[]=".
 * set takes one variable "<oid>[<idx>]=<TYPE>=<value>", the value in the form above (octet
 * strings as text).
 *
 * getTrap reply: "Enterprise=<oid> Address=<ip> GenericId=<n> SpecificId=<n> Time=<ticks>
 * Community=<c>" and for each variable n = 1..: " VType<n>=ASN_<TYPE> VName<n>=<oid>
 * VValue<n>=<value>", numbers in decimal, octet strings URL-encoded. A v2c trap is given in v1
 * form (RFC 3584).
 * areTrapsEnabled: "0" when the trap port is open, "3" when it can't be opened.
 */
#include <jni.h>
#include <net-snmp/net-snmp-config.h>
#include <net-snmp/net-snmp-includes.h>
#include <arpa/inet.h>
#include <netinet/in.h>
#include <pthread.h>
#include <stdarg.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <sys/select.h>

typedef struct
{
	char *s;
	size_t len, cap;
} buf_t;

static void put(buf_t *b, const char *fmt, ...)
{
	va_list ap;
	for (;;) {
		size_t room = b->cap - b->len;
		va_start(ap, fmt);
		int n = vsnprintf(b->s ? b->s + b->len : NULL, room, fmt, ap);
		va_end(ap);
		if (n < 0)
			return;
		if ((size_t)n < room) {
			b->len += n;
			return;
		}
		b->cap = (b->cap + n + 1) * 2;
		b->s = realloc(b->s, b->cap);
	}
}

static pthread_once_t once = PTHREAD_ONCE_INIT;

static void init_library(void)
{
	/* Numeric OIDs only: no MIB files, no configuration or persistent files. */
	setenv("MIBS", "", 1);
	netsnmp_ds_set_boolean(NETSNMP_DS_LIBRARY_ID, NETSNMP_DS_LIB_DONT_READ_CONFIGS, 1);
	netsnmp_ds_set_boolean(NETSNMP_DS_LIBRARY_ID, NETSNMP_DS_LIB_DONT_PERSIST_STATE, 1);
	netsnmp_ds_set_boolean(NETSNMP_DS_LIBRARY_ID, NETSNMP_DS_LIB_DISABLE_PERSISTENT_LOAD, 1);
	netsnmp_ds_set_boolean(NETSNMP_DS_LIBRARY_ID, NETSNMP_DS_LIB_DISABLE_PERSISTENT_SAVE, 1);
	init_snmp("wbmsnmp");
}

/* A port from GlobalSettings.getProperty(key), or def. */
static int setting_port(JNIEnv *env, const char *key, int def)
{
	int port = def;
	jclass cls = (*env)->FindClass(env, "compaq/database/GlobalSettings");
	if (cls != NULL) {
		jmethodID m = (*env)->GetStaticMethodID(env, cls, "getProperty",
			"(Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;");
		if (m != NULL) {
			jstring v = (jstring)(*env)->CallStaticObjectMethod(env, cls, m,
				(*env)->NewStringUTF(env, key), NULL);
			if (v != NULL && !(*env)->ExceptionCheck(env)) {
				const char *s = (*env)->GetStringUTFChars(env, v, NULL);
				int p = atoi(s);
				if (p > 0 && p < 65536)
					port = p;
				(*env)->ReleaseStringUTFChars(env, v, s);
			}
		}
	}
	(*env)->ExceptionClear(env);
	return port;
}

static void put_oid(buf_t *b, const oid *name, size_t len)
{
	for (size_t i = 0; i < len; i++)
		put(b, i ? ".%lu" : "%lu", (unsigned long)name[i]);
}

/* Numeric OID "1.3.6..." or ".1.3.6..." up to end or stop; 0 if it is not one. */
static int parse_oid(const char *s, const char *end, oid *name, size_t *len)
{
	size_t n = 0;
	if (s < end && *s == '.')
		s++;
	while (s < end) {
		char *e;
		if (*s < '0' || *s > '9' || n == MAX_OID_LEN)
			return 0;
		name[n++] = strtoul(s, &e, 10);
		s = e;
		if (s < end && *s == '.' && s + 1 < end)
			s++;
		else if (s < end)
			return 0;
	}
	*len = n;
	return n >= 2;
}

static int text_ok(const u_char *p, size_t len)
{
	for (size_t i = 0; i < len; i++)
		if (p[i] < 0x20 || p[i] > 0x7e || p[i] == '[' || p[i] == ']' || p[i] == '=')
			return 0;
	return 1;
}

static void put_hex(buf_t *b, const u_char *p, size_t len)
{
	for (size_t i = 0; i < len; i++)
		put(b, "%02X", p[i]);
}

/* "<TYPE>=<width>=\nValue=<value>" of a variable in a get reply; 0 if it holds no value. */
static int put_get_value(buf_t *b, const netsnmp_variable_list *v)
{
	unsigned long u;
	switch (v->type) {
	case ASN_INTEGER:
		if (*v->val.integer < 0)
			put(b, "INTEGER=4=\nValue=-%lX", -(unsigned long)*v->val.integer);
		else
			put(b, "INTEGER=4=\nValue=%lX", (unsigned long)*v->val.integer);
		return 1;
	case ASN_COUNTER:
	case ASN_GAUGE:
	case ASN_TIMETICKS:
		u = (unsigned long)*v->val.integer & 0xffffffffUL;
		put(b, "%s=4=\nValue=%lX", v->type == ASN_COUNTER ? "COUNTER" :
			v->type == ASN_GAUGE ? "GAUGE" : "TIMETICKS", u);
		return 1;
	case ASN_COUNTER64:
		put(b, "COUNTER64=8=\nValue=%lX",
			((unsigned long)v->val.counter64->high << 32) | v->val.counter64->low);
		return 1;
	case ASN_OCTET_STR:
		if (text_ok(v->val.string, v->val_len)) {
			put(b, "OCTETSTRING=%u=\nValue=%.*s", (unsigned)v->val_len,
				(int)v->val_len, (const char *)v->val.string);
		} else {
			put(b, "OCTETSTRING=%uB=\nValue=", (unsigned)v->val_len);
			put_hex(b, v->val.string, v->val_len);
		}
		return 1;
	case ASN_OPAQUE:
		put(b, "OPAQUE=%uB=\nValue=", (unsigned)v->val_len);
		put_hex(b, v->val.string, v->val_len);
		return 1;
	case ASN_OBJECT_ID: {
		size_t n = v->val_len / sizeof(oid);
		put(b, "OBJECTIDENTIFIER=%u=\nValue=", (unsigned)(n * 4));
		for (size_t i = 0; i < n; i++) {
			unsigned long s = v->val.objid[i];
			put(b, "%02lX%02lX%02lX%02lX", s & 0xff, (s >> 8) & 0xff, (s >> 16) & 0xff,
				(s >> 24) & 0xff);
		}
		return 1;
	}
	case ASN_IPADDRESS:
		put(b, "IPADDRESS=4=\nValue=%u.%u.%u.%u", v->val.string[0], v->val.string[1],
			v->val.string[2], v->val.string[3]);
		return 1;
	case ASN_NULL:
		put(b, "NULL=0=\nValue=");
		return 1;
	default:
		return 0;
	}
}

#define MAX_VARS 128

typedef struct
{
	const char *text;	/* the OID as the caller wrote it */
	size_t text_len;
	const char *idx;	/* "[...]" as written, or "" */
	size_t idx_len;
	oid name[MAX_OID_LEN];
	size_t len;
	int ok;
} var_t;

static jstring request(JNIEnv *env, int command, jstring jip, jstring jcomm, jstring jtimeout,
	jstring jasn, jstring jretries)
{
	if (jip == NULL || jcomm == NULL || jasn == NULL)
		return NULL;
	pthread_once(&once, init_library);
	int port = setting_port(env, "SnmpAgentPort", 161);
	const char *ip = (*env)->GetStringUTFChars(env, jip, NULL);
	const char *comm = (*env)->GetStringUTFChars(env, jcomm, NULL);
	const char *asn = (*env)->GetStringUTFChars(env, jasn, NULL);
	long timeout = 5, retries = 0;
	if (jtimeout != NULL) {
		const char *t = (*env)->GetStringUTFChars(env, jtimeout, NULL);
		timeout = atol(t);
		(*env)->ReleaseStringUTFChars(env, jtimeout, t);
	}
	if (jretries != NULL) {
		const char *r = (*env)->GetStringUTFChars(env, jretries, NULL);
		retries = atol(r);
		(*env)->ReleaseStringUTFChars(env, jretries, r);
	}

	/* The variables: a comma list for get/getNext, one "oid[idx]=TYPE=value" for set. */
	var_t *vars = calloc(MAX_VARS, sizeof(var_t));
	int nvars = 0;
	const char *setType = NULL, *setValue = NULL;
	const char *p = asn;
	while (*p && nvars < MAX_VARS) {
		while (*p == ' ')
			p++;
		const char *stop = command == SNMP_MSG_SET ? p + strlen(p) : p + strcspn(p, ",");
		var_t *v = &vars[nvars++];
		v->text = p;
		v->idx = "";
		const char *e = p;
		while (e < stop && *e != '[' && *e != '=' && *e != ' ')
			e++;
		v->text_len = e - p;
		v->ok = parse_oid(p, e, v->name, &v->len);
		if (e < stop && *e == '[') {
			const char *c = memchr(e, ']', stop - e);
			v->idx = e;
			v->idx_len = c ? (size_t)(c - e + 1) : (size_t)(stop - e);
			e += v->idx_len;
		}
		if (command == SNMP_MSG_SET) {
			setType = *e == '=' ? e + 1 : "";
			setValue = strchr(setType, '=');
			if (setValue == NULL)
				v->ok = 0;
			else
				setValue++;
			break;
		}
		p = *stop ? stop + 1 : stop;
	}

	netsnmp_pdu *pdu = snmp_pdu_create(command), *resp = NULL;
	int asked = 0;
	for (int i = 0; i < nvars; i++) {
		var_t *v = &vars[i];
		if (!v->ok)
			continue;
		if (command != SNMP_MSG_SET) {
			snmp_add_null_var(pdu, v->name, v->len);
		} else {
			size_t tl = setValue - 1 - setType;
			if (tl == 7 && !strncmp(setType, "INTEGER", tl)) {
				long n = strtol(setValue, NULL, 16);
				snmp_pdu_add_variable(pdu, v->name, v->len, ASN_INTEGER, &n, sizeof(n));
			} else if ((tl == 5 && !strncmp(setType, "GAUGE", tl)) ||
				(tl == 7 && !strncmp(setType, "COUNTER", tl)) ||
				(tl == 9 && !strncmp(setType, "TIMETICKS", tl))) {
				u_long n = strtoul(setValue, NULL, 16);
				snmp_pdu_add_variable(pdu, v->name, v->len, *setType == 'G' ? ASN_GAUGE :
					*setType == 'C' ? ASN_COUNTER : ASN_TIMETICKS, &n, sizeof(n));
			} else if (tl == 11 && !strncmp(setType, "OCTETSTRING", tl)) {
				snmp_pdu_add_variable(pdu, v->name, v->len, ASN_OCTET_STR, setValue,
					strlen(setValue));
			} else if (tl == 9 && !strncmp(setType, "IPADDRESS", tl)) {
				in_addr_t a = inet_addr(setValue);
				snmp_pdu_add_variable(pdu, v->name, v->len, ASN_IPADDRESS, &a, 4);
			} else {
				v->ok = 0;
				continue;
			}
		}
		asked++;
	}

	int answered = 0;
	if (asked > 0) {
		netsnmp_session s;
		char peer[300];
		snmp_sess_init(&s);
		snprintf(peer, sizeof(peer), "udp:%s:%d", ip, port);
		s.peername = peer;
		s.version = SNMP_VERSION_2c;
		s.community = (u_char *)comm;
		s.community_len = strlen(comm);
		s.timeout = (timeout > 0 ? timeout : 1) * 1000000L;
		s.retries = retries > 0 ? retries : 0;
		void *sp = snmp_sess_open(&s);
		if (sp != NULL) {
			if (snmp_sess_synch_response(sp, pdu, &resp) == STAT_SUCCESS && resp != NULL &&
				resp->errstat == SNMP_ERR_NOERROR)
				answered = 1;
			pdu = NULL;	/* freed by snmp_sess_synch_response */
			snmp_sess_close(sp);
		}
	}
	if (pdu != NULL)
		snmp_free_pdu(pdu);

	buf_t b = { 0 };
	netsnmp_variable_list *rv = answered ? resp->variables : NULL;
	for (int i = 0; i < nvars; i++) {
		var_t *v = &vars[i];
		netsnmp_variable_list *got = NULL;
		if (v->ok && rv != NULL) {
			got = rv;
			rv = rv->next_variable;
		}
		size_t mark = b.len;
		if (got != NULL)
			put_oid(&b, got->name, got->name_length);
		else
			put(&b, "%.*s", (int)v->text_len, v->text);
		put(&b, "%.*s=", (int)v->idx_len, v->idx);
		if (got == NULL || !put_get_value(&b, got)) {
			b.len = mark;
			put(&b, "%.*s%.*s=E5=0=\nValue=ERROR", (int)v->text_len, v->text,
				(int)v->idx_len, v->idx);
		}
		put(&b, "\n");
	}
	if (resp != NULL)
		snmp_free_pdu(resp);
	free(vars);
	(*env)->ReleaseStringUTFChars(env, jip, ip);
	(*env)->ReleaseStringUTFChars(env, jcomm, comm);
	(*env)->ReleaseStringUTFChars(env, jasn, asn);
	jstring out = (*env)->NewStringUTF(env, b.s ? b.s : "");
	free(b.s);
	return out;
}

JNIEXPORT jstring JNICALL Java_compaq_protocol_snmp_SnmpRequest_get(JNIEnv *env, jobject self,
	jstring ip, jstring community, jstring timeout, jstring asn, jstring retries)
{
	return request(env, SNMP_MSG_GET, ip, community, timeout, asn, retries);
}

JNIEXPORT jstring JNICALL Java_compaq_protocol_snmp_SnmpRequest_getNext(JNIEnv *env, jobject self,
	jstring ip, jstring community, jstring timeout, jstring asn, jstring retries)
{
	return request(env, SNMP_MSG_GETNEXT, ip, community, timeout, asn, retries);
}

JNIEXPORT jstring JNICALL Java_compaq_protocol_snmp_SnmpRequest_set(JNIEnv *env, jobject self,
	jstring ip, jstring community, jstring timeout, jstring asn, jstring retries)
{
	return request(env, SNMP_MSG_SET, ip, community, timeout, asn, retries);
}

/* Traps */

static pthread_mutex_t openLock = PTHREAD_MUTEX_INITIALIZER;	/* opening the trap port */
static pthread_mutex_t trapLock = PTHREAD_MUTEX_INITIALIZER;	/* waiting for a trap */
static void *trapSession;
static buf_t trapText;
static int trapReady;

static void put_url(buf_t *b, const u_char *p, size_t len)
{
	for (size_t i = 0; i < len; i++) {
		if ((p[i] >= '0' && p[i] <= '9') || (p[i] >= 'A' && p[i] <= 'Z') ||
			(p[i] >= 'a' && p[i] <= 'z') || strchr("-_.*", p[i]) != NULL)
			put(b, "%c", p[i]);
		else if (p[i] == ' ')
			put(b, "+");
		else
			put(b, "%%%02X", p[i]);
	}
}

static void put_trap_var(buf_t *b, int n, const netsnmp_variable_list *v)
{
	const char *type;
	switch (v->type) {
	case ASN_INTEGER: type = "INTEGER"; break;
	case ASN_OCTET_STR: type = "OCTETSTRING"; break;
	case ASN_OBJECT_ID: type = "OBJECTIDENTIFIER"; break;
	case ASN_IPADDRESS: type = "IPADDRESS"; break;
	case ASN_COUNTER: type = "COUNTER"; break;
	case ASN_GAUGE: type = "GAUGE"; break;
	case ASN_TIMETICKS: type = "TIMETICKS"; break;
	case ASN_OPAQUE: type = "OPAQUE"; break;
	case ASN_COUNTER64: type = "COUNTER64"; break;
	default: type = "NULL"; break;
	}
	put(b, " VType%d=ASN_%s VName%d=", n, type, n);
	put_oid(b, v->name, v->name_length);
	put(b, " VValue%d=", n);
	switch (v->type) {
	case ASN_INTEGER:
		put(b, "%ld", *v->val.integer);
		break;
	case ASN_COUNTER:
	case ASN_GAUGE:
	case ASN_TIMETICKS:
		put(b, "%lu", (unsigned long)*v->val.integer & 0xffffffffUL);
		break;
	case ASN_COUNTER64:
		put(b, "%lu", ((unsigned long)v->val.counter64->high << 32) | v->val.counter64->low);
		break;
	case ASN_OCTET_STR:
	case ASN_OPAQUE:
		put_url(b, v->val.string, v->val_len);
		break;
	case ASN_OBJECT_ID:
		put_oid(b, v->val.objid, v->val_len / sizeof(oid));
		break;
	case ASN_IPADDRESS:
		put(b, "%u.%u.%u.%u", v->val.string[0], v->val.string[1], v->val.string[2],
			v->val.string[3]);
		break;
	}
}

static const oid sysUpTime0[] = { 1, 3, 6, 1, 2, 1, 1, 3, 0 };
static const oid snmpTrapOID0[] = { 1, 3, 6, 1, 6, 3, 1, 1, 4, 1, 0 };
static const oid snmpTrapEnterprise0[] = { 1, 3, 6, 1, 6, 3, 1, 1, 4, 3, 0 };
static const oid snmpTraps[] = { 1, 3, 6, 1, 6, 3, 1, 1, 5 };

#define IS(v, o) (snmp_oid_compare((v)->name, (v)->name_length, o, OID_LENGTH(o)) == 0)

static int trap_received(int op, netsnmp_session *s, int reqid, netsnmp_pdu *pdu, void *magic)
{
	if (op != NETSNMP_CALLBACK_OP_RECEIVED_MESSAGE ||
		(pdu->command != SNMP_MSG_TRAP && pdu->command != SNMP_MSG_TRAP2))
		return 1;
	buf_t *b = &trapText;
	b->len = 0;
	struct sockaddr_in *from = (struct sockaddr_in *)pdu->transport_data;
	char address[INET_ADDRSTRLEN] = "0.0.0.0";
	if (from != NULL && from->sin_family == AF_INET)
		inet_ntop(AF_INET, &from->sin_addr, address, sizeof(address));
	netsnmp_variable_list *v = pdu->variables;
	int n = 1;
	if (pdu->command == SNMP_MSG_TRAP) {
		const u_char *a = pdu->agent_addr;
		if (a[0] || a[1] || a[2] || a[3])
			snprintf(address, sizeof(address), "%u.%u.%u.%u", a[0], a[1], a[2], a[3]);
		put(b, "Enterprise=");
		put_oid(b, pdu->enterprise, pdu->enterprise_length);
		put(b, " Address=%s GenericId=%ld SpecificId=%ld Time=%ld", address, pdu->trap_type,
			pdu->specific_type, pdu->time);
	} else {
		/* v2c: sysUpTime.0, snmpTrapOID.0, then the variables (RFC 3584, 3.2). */
		unsigned long ticks = 0;
		const oid *trapOid = NULL, *enterprise = NULL;
		size_t trapLen = 0, enterpriseLen = 0;
		for (; v != NULL; v = v->next_variable) {
			if (IS(v, sysUpTime0) && v->type == ASN_TIMETICKS)
				ticks = *v->val.integer;
			else if (IS(v, snmpTrapOID0) && v->type == ASN_OBJECT_ID) {
				trapOid = v->val.objid;
				trapLen = v->val_len / sizeof(oid);
			} else if (IS(v, snmpTrapEnterprise0) && v->type == ASN_OBJECT_ID) {
				enterprise = v->val.objid;
				enterpriseLen = v->val_len / sizeof(oid);
			}
		}
		long generic = 6, specific = 0;
		if (trapOid != NULL && trapLen == OID_LENGTH(snmpTraps) + 1 &&
			snmp_oid_compare(trapOid, trapLen - 1, snmpTraps, OID_LENGTH(snmpTraps)) == 0 &&
			trapOid[trapLen - 1] >= 1 && trapOid[trapLen - 1] <= 6) {
			generic = trapOid[trapLen - 1] - 1;
			if (enterprise == NULL) {
				enterprise = snmpTraps;
				enterpriseLen = OID_LENGTH(snmpTraps);
			}
		} else if (trapOid != NULL && trapLen >= 2) {
			specific = trapOid[trapLen - 1];
			enterprise = trapOid;
			enterpriseLen = trapLen - (trapOid[trapLen - 2] == 0 ? 2 : 1);
		}
		put(b, "Enterprise=");
		if (enterprise != NULL)
			put_oid(b, enterprise, enterpriseLen);
		put(b, " Address=%s GenericId=%ld SpecificId=%ld Time=%lu", address, generic, specific,
			ticks);
	}
	put(b, " Community=");
	put_url(b, pdu->community, pdu->community_len);
	for (v = pdu->variables; v != NULL; v = v->next_variable)
		if (pdu->command == SNMP_MSG_TRAP ||
			!(IS(v, sysUpTime0) || IS(v, snmpTrapOID0) || IS(v, snmpTrapEnterprise0)))
			put_trap_var(b, n++, v);
	trapReady = 1;
	return 1;
}

/* Opens the trap port once. */
static int open_traps(JNIEnv *env)
{
	pthread_mutex_lock(&openLock);
	if (trapSession != NULL) {
		pthread_mutex_unlock(&openLock);
		return 1;
	}
	pthread_once(&once, init_library);
	char where[32];
	snprintf(where, sizeof(where), "udp:%d", setting_port(env, "SnmpTrapPort", 162));
	netsnmp_transport *t = netsnmp_transport_open_server("wbmsnmp", where);
	if (t != NULL) {
		netsnmp_session s;
		snmp_sess_init(&s);
		s.callback = trap_received;
		trapSession = snmp_sess_add(&s, t, NULL, NULL);
	}
	if (trapSession == NULL)
		fprintf(stderr, "wbmsnmp: cannot receive traps on %s\n", where);
	pthread_mutex_unlock(&openLock);
	return trapSession != NULL;
}

JNIEXPORT jstring JNICALL Java_compaq_protocol_snmp_SnmpRequest_areTrapsEnabled(JNIEnv *env,
	jobject self)
{
	return (*env)->NewStringUTF(env, open_traps(env) ? "0" : "3");
}

/* Blocks until a trap arrives. */
JNIEXPORT jstring JNICALL Java_compaq_protocol_snmp_SnmpRequest_getTrap(JNIEnv *env, jobject self)
{
	if (!open_traps(env))
		return NULL;
	pthread_mutex_lock(&trapLock);
	trapReady = 0;
	while (!trapReady) {
		int n = 0, block = 1;
		fd_set fds;
		struct timeval tv;
		FD_ZERO(&fds);
		snmp_sess_select_info(trapSession, &n, &fds, &tv, &block);
		if (select(n, &fds, NULL, NULL, block ? NULL : &tv) > 0)
			snmp_sess_read(trapSession, &fds);
		else
			snmp_sess_timeout(trapSession);
	}
	jstring out = (*env)->NewStringUTF(env, trapText.s);
	pthread_mutex_unlock(&trapLock);
	return out;
}
