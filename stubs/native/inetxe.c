/*
 * Stand-in for inetxe, the Windows name lookup library behind compaq.Utility.Inet.InetXe: its
 * natives hand on to the C library's resolver (gethostbyname_r, gethostbyaddr_r, gethostname).
 */
#include <jni.h>
#include <netdb.h>
#include <stdlib.h>
#include <string.h>
#include <sys/socket.h>
#include <unistd.h>

JNIEXPORT jboolean JNICALL Java_compaq_Utility_Inet_InetXe_initLibrary(JNIEnv *env, jclass cls)
{
	return JNI_TRUE;
}

/* The IPv4 addresses of a name, 4 bytes each; empty when it has none. */
JNIEXPORT jbyteArray JNICALL Java_compaq_Utility_Inet_InetXe_gethostbyname(JNIEnv *env, jclass cls,
	jstring jname)
{
	struct hostent h, *r = NULL;
	char work[8192];
	int err = 0, n = 0;
	if (jname != NULL) {
		const char *name = (*env)->GetStringUTFChars(env, jname, NULL);
		gethostbyname_r(name, &h, work, sizeof(work), &r, &err);
		(*env)->ReleaseStringUTFChars(env, jname, name);
	}
	if (r != NULL && r->h_addrtype == AF_INET && r->h_length == 4)
		while (r->h_addr_list[n] != NULL)
			n++;
	jbyteArray out = (*env)->NewByteArray(env, n * 4);
	for (int i = 0; i < n; i++)
		(*env)->SetByteArrayRegion(env, out, i * 4, 4, (const jbyte *)r->h_addr_list[i]);
	return out;
}

/* The name of a 4-byte IPv4 address; "" when it has none. */
JNIEXPORT jstring JNICALL Java_compaq_Utility_Inet_InetXe_gethostbyaddr(JNIEnv *env, jclass cls,
	jbyteArray raw)
{
	struct hostent h, *r = NULL;
	char work[8192];
	int err = 0;
	if (raw != NULL && (*env)->GetArrayLength(env, raw) == 4) {
		jbyte addr[4];
		(*env)->GetByteArrayRegion(env, raw, 0, 4, addr);
		gethostbyaddr_r(addr, 4, AF_INET, &h, work, sizeof(work), &r, &err);
	}
	return (*env)->NewStringUTF(env, r != NULL && r->h_name != NULL ? r->h_name : "");
}

/* This host's name; "" on failure. */
JNIEXPORT jstring JNICALL Java_compaq_Utility_Inet_InetXe_gethostname(JNIEnv *env, jclass cls)
{
	char name[256];
	if (gethostname(name, sizeof(name)) != 0)
		name[0] = 0;
	name[sizeof(name) - 1] = 0;
	return (*env)->NewStringUTF(env, name);
}
