/*
 * Stand-in for ipxdiag, the Windows IPX diagnostics library behind
 * compaq.protocol.ipx.IpxConfigRequest: SendIpxDiag("<net>:<node>", retries, timeout) returns 0,
 * answered, for the address of the one IPX server on the loopback (wbmsap.c), and 1 for any
 * other, where none answers.
 */
#include <jni.h>
#include <strings.h>

JNIEXPORT jint JNICALL Java_compaq_protocol_ipx_IpxConfigRequest_SendIpxDiag(JNIEnv *env, jobject self,
	jstring jaddress, jint retries, jint timeout)
{
	if (jaddress == NULL)
		return 1;
	const char *address = (*env)->GetStringUTFChars(env, jaddress, NULL);
	int result = strcasecmp(address, "00000177:000000000001") != 0;
	(*env)->ReleaseStringUTFChars(env, jaddress, address);
	return result;
}
