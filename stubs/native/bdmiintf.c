/*
 * Stand-in for bdmiintf, the Windows DMI client library behind compaq.protocol.dmi.DmiRequest.
 * GetDmiData answers as the DMI service provider of the managed device, 127.0.0.1, from
 * bdmiintf.data beside the library (the build copies it there from stubs/native): the device's
 * components, each group's attributes and their values. Any other address gets "0", no answer.
 *
 * A request names n items: the components, group classes, "same group" classes and attributes
 * are each a run of "[<length>]<name>", and indexes is a comma list, 0 for a value, 1 for a table
 * (every row). A name matches as a DMI class string does, "*" standing for any text (component
 * "*", the version in "DMTF|Processor|*"). When an item names a same group class, only the
 * components that also have such a group answer it (component "*" with the same group
 * "DMTF|Processor|*" is the system itself, not a card of it).
 * The reply is "1" and then, item by item, "[<length>]<value>" for a value (the first found, "[0]"
 * when none is), or "[<row>I<length>]<value>" for each row of a table followed by an empty row
 * "[<rows + 1>I0]" that ends it.
 */
#define _GNU_SOURCE
#include <jni.h>
#include <dlfcn.h>
#include <fnmatch.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

typedef struct
{
	char *comp, *group, *attr, *value;
} line_t;

/* The lines of bdmiintf.data (component, group class, attribute, value, tab-separated; a table's
   rows are the lines of its attribute in order); -1 when it can't be read. */
static int read_data(line_t **out)
{
	Dl_info info;
	char path[4096];
	if (!dladdr((void *)read_data, &info) || info.dli_fname == NULL)
		return -1;
	snprintf(path, sizeof(path), "%s", info.dli_fname);
	char *slash = strrchr(path, '/');
	slash = slash ? slash + 1 : path;
	snprintf(slash, sizeof(path) - (slash - path), "bdmiintf.data");
	FILE *f = fopen(path, "r");
	if (f == NULL)
		return -1;
	line_t *lines = NULL;
	int n = 0, cap = 0;
	char buf[1024];
	while (fgets(buf, sizeof(buf), f) != NULL) {
		buf[strcspn(buf, "\r\n")] = 0;
		if (buf[0] == '#' || buf[0] == 0)
			continue;
		char *field[4], *s = buf;
		int k;
		for (k = 0; k < 4 && s != NULL; k++) {
			field[k] = s;
			s = strchr(s, '\t');
			if (s != NULL)
				*s++ = 0;
		}
		if (k < 4)
			continue;
		if (n == cap)
			lines = realloc(lines, (cap = cap * 2 + 16) * sizeof(line_t));
		lines[n].comp = strdup(field[0]);
		lines[n].group = strdup(field[1]);
		lines[n].attr = strdup(field[2]);
		lines[n].value = strdup(field[3]);
		n++;
	}
	fclose(f);
	*out = lines;
	return n;
}

/* The next "[<length>]<name>" of a run into name; the rest of the run, NULL when there is none. */
static const char *next_name(const char *p, char *name, size_t size)
{
	if (p == NULL || *p != '[')
		return NULL;
	char *end;
	long len = strtol(p + 1, &end, 10);
	if (*end != ']' || len < 0 || strlen(end + 1) < (size_t)len)
		return NULL;
	snprintf(name, size, "%.*s", (int)len, end + 1);
	return end + 1 + len;
}

static int has_group(line_t *lines, int n, const char *comp, const char *pattern)
{
	for (int i = 0; i < n; i++)
		if (!strcmp(lines[i].comp, comp) && !fnmatch(pattern, lines[i].group, 0))
			return 1;
	return 0;
}

static void append(char **s, size_t *len, const char *part)
{
	size_t n = strlen(part);
	*s = realloc(*s, *len + n + 1);
	memcpy(*s + *len, part, n + 1);
	*len += n;
}

static const char *chars(JNIEnv *env, jstring s)
{
	return s == NULL ? NULL : (*env)->GetStringUTFChars(env, s, NULL);
}

JNIEXPORT jstring JNICALL Java_compaq_protocol_dmi_DmiRequest_GetDmiData(JNIEnv *env, jobject self,
	jstring jip, jstring jtype, jstring jtransport, jstring jitems, jstring jcomps, jstring jgroups,
	jstring jsame, jstring jattrs, jstring jindexes)
{
	jstring js[] = { jip, jitems, jcomps, jgroups, jsame, jattrs, jindexes };
	const char *s[7];
	for (int i = 0; i < 7; i++)
		s[i] = chars(env, js[i]);
	line_t *lines = NULL;
	int n = -1;
	if (s[0] != NULL && !strcmp(s[0], "127.0.0.1"))
		n = read_data(&lines);

	char *reply = strdup("1");
	size_t len = 1;
	int items = s[1] != NULL ? atoi(s[1]) : 0;
	const char *comps = s[2], *groups = s[3], *same = s[4] != NULL ? s[4] : "", *attrs = s[5], *indexes = s[6];
	int ok = n >= 0;
	for (int i = 0; i < items && ok; i++) {
		char comp[256], group[256], sameGroup[256] = "", attr[256];
		comps = next_name(comps, comp, sizeof(comp));
		groups = next_name(groups, group, sizeof(group));
		if (*same != 0)
			same = next_name(same, sameGroup, sizeof(sameGroup));
		attrs = next_name(attrs, attr, sizeof(attr));
		if (comps == NULL || groups == NULL || same == NULL || attrs == NULL || indexes == NULL) {
			ok = 0;
			break;
		}
		int table = atoi(indexes) == 1, row = 0;
		indexes = strchr(indexes, ',') ? strchr(indexes, ',') + 1 : "";
		char part[1100];
		for (int j = 0; j < n; j++) {
			line_t *l = &lines[j];
			if (fnmatch(comp, l->comp, 0) || fnmatch(group, l->group, 0) || strcmp(attr, l->attr)
				|| (sameGroup[0] != 0 && !has_group(lines, n, l->comp, sameGroup)))
				continue;
			row++;
			if (table)
				snprintf(part, sizeof(part), "[%dI%zu]%s", row, strlen(l->value), l->value);
			else
				snprintf(part, sizeof(part), "[%zu]%s", strlen(l->value), l->value);
			append(&reply, &len, part);
			if (!table)
				break;
		}
		if (table)
			snprintf(part, sizeof(part), "[%dI0]", row + 1);
		else
			strcpy(part, row ? "" : "[0]");
		append(&reply, &len, part);
	}
	jstring out = (*env)->NewStringUTF(env, ok ? reply : "0");

	free(reply);
	for (int j = 0; j < n; j++) {
		free(lines[j].comp);
		free(lines[j].group);
		free(lines[j].attr);
		free(lines[j].value);
	}
	free(lines);
	for (int i = 0; i < 7; i++)
		if (s[i] != NULL)
			(*env)->ReleaseStringUTFChars(env, js[i], s[i]);
	return out;
}
