/*
 * Stand-in for AppLaunch, the Windows library behind
 * compaq.Operations.ApplicationLaunch.ApplicationLauncher: LaunchApplication starts the program
 * exeName, with parameters split at white space as its arguments, and does not wait for it. The
 * program gets the server's environment, the custom variables of the task (the "name=value"
 * entries of customEVs) and the values of the notice:
 *   APPLICATION_NAME, NOTICE_LABEL, NOTICE_STATE, NOTICE_SEVERITY, NOTICE_SEVERITY_TEXT,
 *   NOTICE_HTML, NOTICE_TEXT, NOTICE_RAW, DEVICE_NAME, DEVICE_IP_COUNT, DEVICE_IP_ADDRESSES,
 *   DEVICE_IPX_COUNT, DEVICE_IPX_ADDRESSES (addresses separated by spaces) and QUERY_NAME.
 * It returns 0 once the program runs, else the error of the start (ENOENT 2, ENOEXEC 8,
 * ENOMEM 12, EINVAL 22, ...), the codes the Java side reports.
 */
#include <jni.h>
#include <errno.h>
#include <pthread.h>
#include <spawn.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <sys/wait.h>

extern char **environ;

/* a Java string as a C string of its own, "" for null */
static char *text(JNIEnv *env, jstring s)
{
	if (s == NULL)
		return strdup("");
	const char *c = (*env)->GetStringUTFChars(env, s, NULL);
	char *copy = strdup(c);
	(*env)->ReleaseStringUTFChars(env, s, c);
	return copy;
}

static char *variable(const char *name, const char *value)
{
	char *v = malloc(strlen(name) + strlen(value) + 2);
	sprintf(v, "%s=%s", name, value);
	return v;
}

static char *stringVariable(JNIEnv *env, const char *name, jstring value)
{
	char *s = text(env, value);
	char *v = variable(name, s);
	free(s);
	return v;
}

/* the first count entries of a string array joined by spaces */
static char *joined(JNIEnv *env, jobjectArray a, jint count)
{
	size_t len = 1;
	char *out = calloc(1, len);
	jsize n = a == NULL ? 0 : (*env)->GetArrayLength(env, a);
	for (jsize i = 0; i < n && i < count; i++)
	{
		char *s = text(env, (jstring)(*env)->GetObjectArrayElement(env, a, i));
		len += strlen(s) + 1;
		out = realloc(out, len);
		if (out[0])
			strcat(out, " ");
		strcat(out, s);
		free(s);
	}
	return out;
}

/* the started program is waited for apart, so it leaves no zombie behind */
static void *reap(void *pid)
{
	waitpid((pid_t)(long)pid, NULL, 0);
	return NULL;
}

JNIEXPORT jint JNICALL Java_compaq_Operations_ApplicationLaunch_ApplicationLauncher_LaunchApplication(JNIEnv *env,
	jobject self, jstring appName, jstring exeName, jstring parameters, jobjectArray customEVs, jstring noticeLabel,
	jint noticeState, jint noticeSeverity, jstring severityVerbose, jstring htmlText, jstring plainText,
	jstring rawData, jstring deviceName, jint ipAddressCount, jobjectArray ipAddresses, jint ipxAddressCount,
	jobjectArray ipxAddresses, jstring groupListName)
{
	char *exe = text(env, exeName);
	char *params = text(env, parameters);
	if (exe[0] == 0)
	{
		free(exe);
		free(params);
		return EINVAL;
	}

	int argc = 1;
	char **argv = malloc(sizeof(char *) * (strlen(params) / 2 + 3));
	argv[0] = exe;
	for (char *arg = strtok(params, " \t\r\n"); arg != NULL; arg = strtok(NULL, " \t\r\n"))
		argv[argc++] = arg;
	argv[argc] = NULL;

	int envc = 0;
	while (environ[envc] != NULL)
		envc++;
	jsize custom = customEVs == NULL ? 0 : (*env)->GetArrayLength(env, customEVs);
	char **envp = malloc(sizeof(char *) * (envc + custom + 15));
	int n = 0;
	for (int i = 0; i < envc; i++)
		envp[n++] = environ[i];
	int own = n;
	char number[16];
	char *s;
	envp[n++] = stringVariable(env, "APPLICATION_NAME", appName);
	envp[n++] = stringVariable(env, "NOTICE_LABEL", noticeLabel);
	snprintf(number, sizeof(number), "%d", (int)noticeState);
	envp[n++] = variable("NOTICE_STATE", number);
	snprintf(number, sizeof(number), "%d", (int)noticeSeverity);
	envp[n++] = variable("NOTICE_SEVERITY", number);
	envp[n++] = stringVariable(env, "NOTICE_SEVERITY_TEXT", severityVerbose);
	envp[n++] = stringVariable(env, "NOTICE_HTML", htmlText);
	envp[n++] = stringVariable(env, "NOTICE_TEXT", plainText);
	envp[n++] = stringVariable(env, "NOTICE_RAW", rawData);
	envp[n++] = stringVariable(env, "DEVICE_NAME", deviceName);
	snprintf(number, sizeof(number), "%d", (int)ipAddressCount);
	envp[n++] = variable("DEVICE_IP_COUNT", number);
	s = joined(env, ipAddresses, ipAddressCount);
	envp[n++] = variable("DEVICE_IP_ADDRESSES", s);
	free(s);
	snprintf(number, sizeof(number), "%d", (int)ipxAddressCount);
	envp[n++] = variable("DEVICE_IPX_COUNT", number);
	s = joined(env, ipxAddresses, ipxAddressCount);
	envp[n++] = variable("DEVICE_IPX_ADDRESSES", s);
	free(s);
	envp[n++] = stringVariable(env, "QUERY_NAME", groupListName);
	for (jsize i = 0; i < custom; i++)
	{
		s = text(env, (jstring)(*env)->GetObjectArrayElement(env, customEVs, i));
		if (strchr(s, '=') != NULL && s[0] != '=')
			envp[n++] = s;
		else
			free(s);
	}
	envp[n] = NULL;

	pid_t pid;
	int result = posix_spawn(&pid, exe, NULL, NULL, argv, envp);
	if (result == 0)
	{
		pthread_t t;
		if (pthread_create(&t, NULL, reap, (void *)(long)pid) == 0)
			pthread_detach(t);
	}

	for (int i = own; i < n; i++)
		free(envp[i]);
	free(envp);
	free(argv);
	free(params);
	free(exe);
	return result;
}
