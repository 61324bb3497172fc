-- InsightDBInstall.sql: the tables of the Insight XE database, one T-SQL batch per GO.
-- The installer runs it after use <database>. Columns read by position keep their order.

-- Automation: message names and their event ids (RegisterMessageHandler).
CREATE TABLE registeredMessages (
	MessageName varchar(128) NOT NULL,
	MessageId int NOT NULL,
	CONSTRAINT PK_registeredMessages PRIMARY KEY (MessageId)
)
GO

-- The next free number per key (tableIndexer).
CREATE TABLE tableIndexes (
	indexKey varchar(64) NOT NULL,
	indexValue int NOT NULL,
	CONSTRAINT PK_tableIndexes PRIMARY KEY (indexKey)
)
GO

-- Pages to configure on the first run (FirstRunUtility).
CREATE TABLE firstRunConfig (
	URLName varchar(255) NOT NULL,
	Title varchar(255) NOT NULL,
	Configured int NOT NULL,
	Variables varchar(255) NOT NULL,
	HelpURL varchar(255) NOT NULL,
	CONSTRAINT PK_firstRunConfig PRIMARY KEY (URLName)
)
GO

-- Trees (DatabaseTree): rows in seq order, each parent before its children.
CREATE TABLE viewCategoriesTree (
	seq int NOT NULL,
	ParentId varchar(255) NOT NULL,
	ChildId varchar(255) NOT NULL,
	ExtraData int NULL,
	CONSTRAINT PK_viewCategoriesTree PRIMARY KEY (seq)
)
GO

CREATE TABLE noticeCategoryTree (
	seq int NOT NULL,
	ParentId varchar(255) NOT NULL,
	ChildId varchar(255) NOT NULL,
	CONSTRAINT PK_noticeCategoryTree PRIMARY KEY (seq)
)
GO

CREATE TABLE menuTree (
	seq int NOT NULL,
	ParentId varchar(255) NOT NULL,
	ChildId varchar(255) NOT NULL,
	CONSTRAINT PK_menuTree PRIMARY KEY (seq)
)
GO

-- The kind (WbemMenuItem type) and the lowest user class (UserClass ord) of each menu entry
-- (MenuApi).
CREATE TABLE menuItems (
	MenuId varchar(255) NOT NULL,
	ItemType int NOT NULL,
	UserClass int NOT NULL,
	CONSTRAINT PK_menuItems PRIMARY KEY (MenuId)
)
GO

-- Devices: status sources and URL types (DeviceStatusSource, DeviceUrlType).
CREATE TABLE deviceStatusSources (
	StatusSourceName varchar(255) NOT NULL
)
GO

CREATE TABLE deviceUrlTypes (
	UrlName varchar(128) NOT NULL,
	UrlAppType int NOT NULL,
	UrlUserClass int NOT NULL,
	UrlInfo varchar(255) NOT NULL,
	UrlBuilder varchar(255) NOT NULL,
	UrlStatusSource varchar(255) NOT NULL
)
GO

-- Access control ids (AclIdentifier).
CREATE TABLE aclType (
	aclType int NOT NULL,
	aclTypeName varchar(64) NOT NULL,
	CONSTRAINT PK_aclType PRIMARY KEY (aclType)
)
GO

CREATE TABLE acls (
	aclId int NOT NULL,
	aclType int NOT NULL,
	CONSTRAINT PK_acls PRIMARY KEY (aclId)
)
GO

-- Notice types and notices (NoticeApiImpl, NoticeObject); a type id is registered once.
CREATE TABLE noticeType (
	noticeType int NOT NULL,
	TypeId varchar(128) NOT NULL,
	SnmpTrap bit NOT NULL,
	aclId int NOT NULL,
	Handler varchar(255) NOT NULL,
	CONSTRAINT PK_noticeType PRIMARY KEY (noticeType),
	CONSTRAINT UQ_noticeType_TypeId UNIQUE (TypeId)
)
GO

-- The views read the timestamp (row version) to see which rows changed.
CREATE TABLE notices (
	NoticeId int NOT NULL,
	State int NOT NULL,
	NoticeType int NOT NULL,
	NoticeSeverity int NOT NULL,
	aclId int NULL,
	Device int NOT NULL,
	Generated datetime NOT NULL,
	LastModified datetime NOT NULL,
	timestamp,
	CONSTRAINT PK_notices PRIMARY KEY (NoticeId)
)
GO

-- String resources (ApiUtility): values up to 80 characters in stringTable, longer ones in
-- stringTableLarge.
CREATE TABLE stringResourceClasses (
	resourceClassId int NOT NULL,
	resourceClassName varchar(64) NOT NULL,
	CONSTRAINT PK_stringResourceClasses PRIMARY KEY (resourceClassId)
)
GO

CREATE TABLE stringResourceIdentifiers (
	identifierId int NOT NULL,
	IdentifierName varchar(128) NOT NULL,
	CONSTRAINT PK_stringResourceIdentifiers PRIMARY KEY (identifierId)
)
GO

CREATE TABLE stringResource (
	id int NOT NULL,
	resourceClassId int NOT NULL,
	subClass varchar(128) NOT NULL,
	identifierId int NOT NULL,
	CONSTRAINT PK_stringResource PRIMARY KEY (id)
)
GO

CREATE TABLE stringTable (
	id int NOT NULL,
	Language varchar(8) NOT NULL,
	Value varchar(80) NOT NULL,
	CONSTRAINT PK_stringTable PRIMARY KEY (id, Language)
)
GO

CREATE TABLE stringTableLarge (
	id int NOT NULL,
	Language varchar(8) NOT NULL,
	LargeValue text NOT NULL,
	CONSTRAINT PK_stringTableLarge PRIMARY KEY (id, Language)
)
GO

-- Users, read by position (WbemUser; the next id comes from tableIndexes key UserIds), their
-- groups and the members of each group (WbemUserGroup): a child is a group when ChildIsGroup is 1,
-- else a user.
CREATE TABLE users (
	UserId int NOT NULL,
	UserName varchar(50) NOT NULL,
	UserClass int NOT NULL,
	IsEnabled bit NOT NULL,
	CONSTRAINT PK_users PRIMARY KEY (UserId),
	CONSTRAINT UQ_users_UserName UNIQUE (UserName)
)
GO

CREATE TABLE userGroups (
	GroupId int NOT NULL,
	Name varchar(50) NOT NULL,
	CONSTRAINT PK_userGroups PRIMARY KEY (GroupId)
)
GO

CREATE TABLE userGroupsTree (
	Parent int NOT NULL,
	Child int NOT NULL,
	ChildIsGroup int NOT NULL,
	CONSTRAINT PK_userGroupsTree PRIMARY KEY (Parent, Child, ChildIsGroup)
)
GO

-- Help pages by key (ContextHelp): a second insert of a key fails and becomes an update.
CREATE TABLE contextHelp (
	HelpKey varchar(64) NOT NULL,
	HelpURL varchar(255) NOT NULL,
	Description varchar(255) NOT NULL,
	CONSTRAINT PK_contextHelp PRIMARY KEY (HelpKey)
)
GO

-- Management functions, read by position (MgmtFunctionApiImpl, Function).
CREATE TABLE functions (
	FunctionId int NOT NULL,
	FunctionKey varchar(64) NOT NULL,
	MessageId varchar(128) NOT NULL,
	EventId int NOT NULL,
	Configurator varchar(255) NOT NULL,
	CanBeCancelled bit NOT NULL,
	IsContinuous bit NOT NULL,
	FunctionData image NULL,
	aclId int NOT NULL,
	category varchar(64) NOT NULL,
	CONSTRAINT PK_functions PRIMARY KEY (FunctionId),
	CONSTRAINT UQ_functions_FunctionKey UNIQUE (FunctionKey)
)
GO

-- Query criteria (FilterApi, FilterGenerator; criteria_type 1 device, 2 event) and the criteria
-- of each view and group, with the serialized criteria data (FilterSaverGenerator; inclusion -1
-- include, 0 exclude).
CREATE TABLE filterCriteria (
	criteria_id int NOT NULL,
	criteria_name varchar(64) NOT NULL,
	hot_dialog_class_name varchar(255) NOT NULL,
	criteria_data_object_name varchar(255) NOT NULL,
	criteria_type int NOT NULL,
	CONSTRAINT PK_filterCriteria PRIMARY KEY (criteria_id)
)
GO

CREATE TABLE filterInstanceDefinition (
	group_id int NOT NULL,
	view_id int NOT NULL,
	criteria_id int NOT NULL,
	inclusion int NOT NULL,
	data_model image NULL,
	CONSTRAINT PK_filterInstanceDefinition PRIMARY KEY (group_id, view_id, criteria_id, inclusion)
)
GO

-- Devices (Device): flags are -1, 0 or 1; the views read the timestamp (row version).
CREATE TABLE devices (
	DeviceKey int NOT NULL,
	Name varchar(128) NOT NULL,
	GUID varchar(64) NOT NULL,
	Discovered datetime NOT NULL,
	Type int NOT NULL,
	IPAddressable int NOT NULL,
	IPXAddressable int NOT NULL,
	SNMP int NOT NULL,
	HTTP int NOT NULL,
	DMI int DEFAULT 0 NOT NULL,
	OverallStatus int DEFAULT 10 NOT NULL,
	ProductType int DEFAULT 0 NOT NULL,
	timestamp,
	LastWebMgmtChangeId varchar(64) NULL,
	StatusLastChanged varchar(64) NULL,
	CONSTRAINT PK_devices PRIMARY KEY (DeviceKey)
)
GO

-- Addresses of a device: ipindex is the position of the address; IPAddressNumber is the address as
-- a number (up to 2 to the 32nd) for range criteria.
CREATE TABLE IPAddress (
	DeviceKey int NOT NULL,
	ipindex int NULL,
	IPAddress varchar(32) NOT NULL,
	IPAddressNumber numeric(10,0) NULL
)
GO

CREATE TABLE IPXAddress (
	DeviceKey int NOT NULL,
	IPXAddress varchar(32) NOT NULL
)
GO

-- The names of a device by protocol, and its SNMP settings read by position; a second insert fails
-- and becomes an update.
CREATE TABLE deviceNames (
	DeviceKey int NOT NULL,
	nameSnmp varchar(128) NOT NULL,
	nameIPX varchar(128) NOT NULL,
	nameDMI varchar(128) NOT NULL,
	CONSTRAINT PK_deviceNames PRIMARY KEY (DeviceKey)
)
GO

CREATE TABLE deviceSnmpSettings (
	DeviceKey int NOT NULL,
	networkTimeout int NOT NULL,
	monitorCommunity varchar(64) NOT NULL,
	controlCommunity varchar(64) NOT NULL,
	CONSTRAINT PK_deviceSnmpSettings PRIMARY KEY (DeviceKey)
)
GO

-- The links of a device, read by position (DeviceUrl, DeviceCapabilitiesLoaderById).
CREATE TABLE deviceUrls (
	DeviceKey int NOT NULL,
	UrlName varchar(128) NOT NULL,
	UrlInfo varchar(255) NOT NULL,
	UrlDescription varchar(255) NOT NULL
)
GO

-- Inventory collected from the devices (baseDataCollection, IdentificationComponent); string
-- lengths are the ones the collector cuts to.
CREATE TABLE DB_DeviceInfo (
	DeviceKey int NOT NULL,
	UpdateTime datetime NOT NULL,
	Description varchar(200) NOT NULL,
	Contact varchar(200) NOT NULL,
	Location varchar(200) NOT NULL,
	CONSTRAINT PK_DB_DeviceInfo PRIMARY KEY (DeviceKey)
)
GO

CREATE TABLE DB_DeviceInterfaces (
	DeviceKey int NOT NULL,
	IfIndex int NOT NULL,
	UpdateTime datetime NOT NULL,
	IfDescription varchar(150) NOT NULL,
	IfMacAddress varchar(50) NOT NULL,
	CONSTRAINT PK_DB_DeviceInterfaces PRIMARY KEY (DeviceKey, IfIndex)
)
GO

CREATE TABLE DB_DeviceInfoEx (
	DeviceKey int NOT NULL,
	UpdateTime datetime NOT NULL,
	ProductName varchar(100) NOT NULL,
	TotalMemory int NOT NULL,
	ROMVersion varchar(80) NOT NULL,
	SerialNumber varchar(80) NOT NULL,
	AssetTag varchar(100) NOT NULL,
	OSName varchar(100) NOT NULL,
	OSVersion varchar(100) NOT NULL,
	ClusterName varchar(80) NOT NULL,
	CONSTRAINT PK_DB_DeviceInfoEx PRIMARY KEY (DeviceKey)
)
GO

CREATE TABLE DB_DeviceCpu (
	DeviceKey int NOT NULL,
	CpuIndex int NOT NULL,
	UpdateTime datetime NOT NULL,
	CpuName varchar(100) NOT NULL,
	CpuSpeed int NOT NULL,
	CONSTRAINT PK_DB_DeviceCpu PRIMARY KEY (DeviceKey, CpuIndex)
)
GO

CREATE TABLE DB_DeviceVolumes (
	DeviceKey int NOT NULL,
	VolumeIndex int NOT NULL,
	UpdateTime datetime NOT NULL,
	VolumeName varchar(200) NOT NULL,
	VolumeSpace int NOT NULL,
	VolumeSpacePercentUsed int NOT NULL,
	CONSTRAINT PK_DB_DeviceVolumes PRIMARY KEY (DeviceKey, VolumeIndex)
)
GO

-- Networking products by SNMP sysObjectID, read by position (IdentificationComponent).
CREATE TABLE networkingProductsSysObjectIds (
	sysObjectId varchar(128) NOT NULL,
	ProductType int NOT NULL,
	Model varchar(128) NOT NULL
)
GO

-- Received traps and their variable bindings (TrapProcessor, TrapDisplayObject).
CREATE TABLE trapData (
	rec_id int NOT NULL,
	trap_id int NOT NULL,
	notice_id int NOT NULL,
	varbind_rec_count int NOT NULL,
	CONSTRAINT PK_trapData PRIMARY KEY (rec_id)
)
GO

CREATE TABLE trapVarbindData (
	trap_rec_id int NOT NULL,
	varbind_number int NOT NULL,
	varbind_oid varchar(255) NOT NULL,
	value_in_hex int NOT NULL,
	value text NULL,
	CONSTRAINT PK_trapVarbindData PRIMARY KEY (trap_rec_id, varbind_number)
)
GO

-- Trap and MIB definitions, loaded by the installer from table data (tables.list).
CREATE TABLE trapItems (
	trap_id int NOT NULL,
	trap_name varchar(128) NOT NULL,
	trap_enterprise varchar(255) NOT NULL,
	trap_generic_id int NOT NULL,
	trap_specific_id numeric(10,0) NOT NULL,
	trap_severity_id int NOT NULL,
	CONSTRAINT PK_trapItems PRIMARY KEY (trap_id)
)
GO

CREATE TABLE trapSeverityTypes (
	severity_id int NOT NULL,
	severity_type varchar(32) NOT NULL,
	CONSTRAINT PK_trapSeverityTypes PRIMARY KEY (severity_id)
)
GO

CREATE TABLE trapVarbinds (
	trap_id int NOT NULL,
	varbind_number int NOT NULL,
	varbind_mib_id int NOT NULL,
	CONSTRAINT PK_trapVarbinds PRIMARY KEY (trap_id, varbind_number)
)
GO

CREATE TABLE mibItems (
	mib_id int NOT NULL,
	mib_name varchar(128) NOT NULL,
	mib_oid varchar(255) NOT NULL,
	syntax_id int NOT NULL,
	enum_count int NOT NULL,
	instance_count int NOT NULL,
	CONSTRAINT PK_mibItems PRIMARY KEY (mib_id)
)
GO

CREATE TABLE mibIndexes (
	mib_id int NOT NULL,
	index_number int NOT NULL,
	index_mib_id int NOT NULL,
	CONSTRAINT PK_mibIndexes PRIMARY KEY (mib_id, index_number)
)
GO

CREATE TABLE mibEnumXrefs (
	mib_id int NOT NULL,
	enum_index int NOT NULL,
	enum_value int NOT NULL,
	enum_text varchar(128) NOT NULL,
	CONSTRAINT PK_mibEnumXrefs PRIMARY KEY (mib_id, enum_index)
)
GO

CREATE TABLE trapSyntaxTypes (
	syntax_id int NOT NULL,
	syntax_type varchar(32) NOT NULL,
	CONSTRAINT PK_trapSyntaxTypes PRIMARY KEY (syntax_id)
)
GO

-- Groups: the serialized FilterBuilder of each (Filter), the groups read by position
-- (GroupObject; GroupEstablished is read, its value unused), and the notices in each group,
-- this pass (Old 1) and the last (Old 0), with their difference (MasterGroupBuilder, which makes
-- the indexes of groupContents itself).
CREATE TABLE filter (
	filterId int NOT NULL,
	FilterBuilder image NULL,
	CONSTRAINT PK_filter PRIMARY KEY (filterId)
)
GO

CREATE TABLE groups (
	GroupId int NOT NULL,
	Name varchar(128) NOT NULL,
	Static int NOT NULL,
	Created datetime NOT NULL,
	LastModified datetime NOT NULL,
	aclId int NOT NULL,
	creatorUserId int NOT NULL,
	filterId int NOT NULL,
	GroupEstablished int NULL,
	CONSTRAINT PK_groups PRIMARY KEY (GroupId)
)
GO

CREATE TABLE groupContents (
	NoticeId int NOT NULL,
	GroupId int NOT NULL,
	Old int NOT NULL
)
GO

CREATE TABLE groupDiff (
	NoticeId int NOT NULL,
	GroupId int NOT NULL,
	Old int NOT NULL
)
GO

-- Tasks: an operation on a group, read and inserted by position (GroupOperation; the ninth
-- column is written 0 and not read). OperationalGroupId 0 is the row of discovery.
CREATE TABLE groupOperations (
	OperationalGroupId int NOT NULL,
	OperationCount int NOT NULL,
	GroupId int NOT NULL,
	GroupList int NOT NULL,
	OperationId int NOT NULL,
	JobId int NOT NULL,
	RunCount int NOT NULL,
	OperationType int NOT NULL,
	Reserved int NOT NULL,
	LastPerformed datetime NOT NULL,
	OperationState int NOT NULL,
	aclId int NOT NULL,
	creatorUserId int NOT NULL,
	Name varchar(128) NOT NULL,
	CONSTRAINT PK_groupOperations PRIMARY KEY (OperationalGroupId, OperationCount)
)
GO

-- The schedule of a task, read by position (Schedule).
CREATE TABLE groupOperationSchedule (
	OperationalGroupId int NOT NULL,
	IntervalPeriod int NOT NULL,
	Interval int NOT NULL,
	ExecutionDay int NOT NULL,
	ExecutionTime datetime NOT NULL,
	NextExecutionDate datetime NOT NULL,
	whenToExecute int NOT NULL,
	CONSTRAINT PK_groupOperationSchedule PRIMARY KEY (OperationalGroupId)
)
GO

-- Operations, read and inserted by position, with their serialized configuration (Operation).
CREATE TABLE operations (
	OperationId int NOT NULL,
	FunctionId int NOT NULL,
	Configuration image NULL,
	Name varchar(128) NOT NULL,
	Type varchar(64) NOT NULL,
	aclId int NOT NULL,
	creatorUserId int NOT NULL,
	CONSTRAINT PK_operations PRIMARY KEY (OperationId)
)
GO

-- Runs of tasks (OperationJob, GroupOperation; OverallStatus 2 running, 0 done, 1 failed) and
-- their errors, one per notice and run.
CREATE TABLE jobs (
	JobId int NOT NULL,
	RunCount int NOT NULL,
	OverallStatus int NOT NULL,
	WhenStarted datetime NOT NULL,
	WhenCompleted datetime NULL,
	PercentComplete int NULL,
	ErrorCount int NULL,
	SuccessCount int NULL,
	CONSTRAINT PK_jobs PRIMARY KEY (JobId, RunCount)
)
GO

CREATE TABLE jobErrors (
	JobId int NOT NULL,
	NoticeId int NOT NULL,
	RunCount int NOT NULL,
	ErrorCode int NOT NULL,
	ErrorDetails image NULL,
	CONSTRAINT PK_jobErrors PRIMARY KEY (JobId, NoticeId, RunCount)
)
GO

-- Helpers (Helper: column 3 the location, 4 its HelperLocation class), the functions they
-- serve, and partitions of devices among them (Partition).
CREATE TABLE helpers (
	HelperId int NOT NULL,
	Name varchar(64) NOT NULL,
	Location varchar(255) NOT NULL,
	HelperLocation varchar(255) NOT NULL,
	CONSTRAINT PK_helpers PRIMARY KEY (HelperId)
)
GO

CREATE TABLE helper2Functions (
	HelperId int NOT NULL,
	FunctionId int NOT NULL,
	CONSTRAINT PK_helper2Functions PRIMARY KEY (HelperId, FunctionId)
)
GO

CREATE TABLE partitions (
	PartitionId int IDENTITY(1,1) NOT NULL,
	Helper int NOT NULL,
	Function int NOT NULL,
	Filter text NOT NULL,
	CONSTRAINT PK_partitions PRIMARY KEY (PartitionId)
)
GO

CREATE TABLE partitionSegments (
	PartitionId int NOT NULL,
	DeviceId int NOT NULL,
	Function int NOT NULL
)
GO

-- Views (queries), read and inserted by position (View), their categories (ViewCategory;
-- isPublic is the category type), the viewers of each view and the columns of its table
-- (ViewDefinition, TableDefinition).
CREATE TABLE views (
	ViewId int NOT NULL,
	ViewName varchar(128) NOT NULL,
	GroupId int NOT NULL,
	creatorUserId int NOT NULL,
	aclId int NOT NULL,
	isPublic int NOT NULL,
	CONSTRAINT PK_views PRIMARY KEY (ViewId)
)
GO

CREATE TABLE viewCategories (
	Category varchar(128) NOT NULL,
	isPublic int NOT NULL,
	creatorUserid int NOT NULL
)
GO

CREATE TABLE viewDefinition (
	ViewId int NOT NULL,
	seq int NOT NULL,
	Viewer varchar(255) NOT NULL,
	isDefault bit NOT NULL,
	isVisible bit NOT NULL,
	minUserClass int NOT NULL,
	CONSTRAINT PK_viewDefinition PRIMARY KEY (ViewId, seq)
)
GO

CREATE TABLE viewDefinitionTableModel (
	ViewId int NOT NULL,
	seq int NOT NULL,
	columnName varchar(128) NOT NULL,
	visible bit NOT NULL,
	resourceClassId int NOT NULL,
	resourceSubClass varchar(128) NOT NULL,
	cellRenderer varchar(255) NOT NULL,
	columnOrder int NULL,
	columnSize int NULL,
	sorter varchar(128) NOT NULL,
	isDefaultSort bit NOT NULL,
	CONSTRAINT PK_viewDefinitionTableModel PRIMARY KEY (ViewId, seq)
)
GO

-- The cluster monitor: clusters and their nodes with contacts (ClusterInfo, ClusterNodeInfo),
-- the CMX types of each device (ClusterIdentification, CMXProfile), monitoring scopes and their
-- clusters (ClusterScopeProfile), and the text of CMX problems by notice (CmxEventHandler).
CREATE TABLE clusterInfo (
	ClusterDeviceKey int NOT NULL,
	ClusterType varchar(255) NOT NULL,
	ContactPerson varchar(255) NOT NULL,
	ContactPhone varchar(255) NOT NULL,
	ContactPager varchar(255) NOT NULL,
	ContactEmail varchar(255) NOT NULL,
	DialOutModem varchar(255) NOT NULL,
	DialInModem varchar(255) NOT NULL,
	ClusterLocation varchar(255) NOT NULL,
	Applications text NOT NULL,
	Comments text NOT NULL,
	UpdateTime datetime NOT NULL,
	CONSTRAINT PK_clusterInfo PRIMARY KEY (ClusterDeviceKey)
)
GO

CREATE TABLE clusterNodeInfo (
	ClusterDeviceKey int NOT NULL,
	NodeDeviceKey int NOT NULL,
	ContactPerson varchar(255) NOT NULL,
	ContactPhone varchar(255) NOT NULL,
	ContactPager varchar(255) NOT NULL,
	ContactEmail varchar(255) NOT NULL,
	DialOutModem varchar(255) NOT NULL,
	DialInModem varchar(255) NOT NULL,
	Applications text NOT NULL,
	Comments text NOT NULL,
	UpdateTime datetime NOT NULL,
	CONSTRAINT PK_clusterNodeInfo PRIMARY KEY (ClusterDeviceKey, NodeDeviceKey)
)
GO

CREATE TABLE clusterDeviceCmx (
	DeviceKey int NOT NULL,
	CMX_Type int NOT NULL,
	CONSTRAINT PK_clusterDeviceCmx PRIMARY KEY (DeviceKey, CMX_Type)
)
GO

CREATE TABLE clusterScope (
	ClusterScopeId int NOT NULL,
	ClusterScopeName varchar(64) NOT NULL,
	ClusterScopeStartup int NOT NULL,
	AclId int NOT NULL,
	UpdateTime datetime NOT NULL,
	CONSTRAINT PK_clusterScope PRIMARY KEY (ClusterScopeId)
)
GO

CREATE TABLE clusterScopeDevices (
	ClusterScopeId int NOT NULL,
	ClusterDeviceKey int NOT NULL,
	CONSTRAINT PK_clusterScopeDevices PRIMARY KEY (ClusterScopeId, ClusterDeviceKey)
)
GO

CREATE TABLE cmProblemText (
	NoticeId int NOT NULL,
	Comments text NOT NULL,
	CONSTRAINT PK_cmProblemText PRIMARY KEY (NoticeId)
)
GO

-- The kinds of CMX (CmxType): name, alias, the pages of the property sheet, data viewer and
-- aggregate viewer, the class whose isDeviceSupported(Device) tells whether a device has it, and
-- the level it monitors (1 the cluster, 2 each node). Types ascend in the order the code merges.
CREATE TABLE clusterCmxType (
	CMX_Type int NOT NULL,
	CMX_Name varchar(32) NOT NULL,
	Alias varchar(64) NOT NULL,
	PropertyApplet varchar(255) NULL,
	DataViewerApplet varchar(255) NULL,
	AggregationApplet varchar(255) NULL,
	DeviceSupportClass varchar(255) NOT NULL,
	HasGlobalProperties int NOT NULL,
	HasNodalProperties int NOT NULL,
	CmxLevel int NOT NULL,
	CONSTRAINT PK_clusterCmxType PRIMARY KEY (CMX_Type)
)
GO

INSERT INTO clusterCmxType VALUES (1, 'MSCS', 'MSCS', 'ui/MscsCmxPropertySheet', 'ui/MscsCmxDataViewer', NULL,
	'compaq.clustermonitor.cmx.mscscmx.MscsCmx', 1, 0, 1)
GO

INSERT INTO clusterCmxType VALUES (2, 'CPU', 'CPU', 'ui/CpuCmxPropertySheet', 'ui/CpuCmxDataViewer', 'ui/AggrCpuCmxDataViewer',
	'compaq.clustermonitor.cmx.cpucmx.CpuCmx', 1, 1, 2)
GO

INSERT INTO clusterCmxType VALUES (3, 'DISK', 'DISK', 'ui/DiskCmxPropertySheet', 'ui/DiskCmxDataViewer', 'ui/AggrDiskCmxDataViewer',
	'compaq.clustermonitor.cmx.diskcmx.DiskCmx', 1, 1, 2)
GO

-- The ENV viewer is the node's web agent: its page is the path after http://<node>.
INSERT INTO clusterCmxType VALUES (4, 'ENV', 'ENV', 'ui/EnvCmxPropertySheet', ':2301/', NULL,
	'compaq.clustermonitor.cmx.envcmx.EnvCmx', 1, 0, 2)
GO

-- The first administrator, and the superuser (UserId 0, the owner of the system's queries;
-- the debug pages are for it). Passwords in config/userinfo/<name>. The next account gets
-- UserId 2 (tableIndexer key UserIds).
INSERT INTO users VALUES (0, 'superuser', 20, 1);
INSERT INTO users VALUES (1, 'administrator', 15, 1);
INSERT INTO tableIndexes VALUES ('UserIds', 2);
GO

-- The generic SNMP traps, under the names trapinit.dat registers as notice types (Trap.<trap_name>):
-- TrapProcessor finds them by generic and specific id alone. Their severities, and for linkDown and
-- linkUp the variables they carry (ifIndex, ifAdminStatus, ifOperStatus of the interface, each
-- indexed by ifIndex) with the MIB items, syntaxes and values that alarmdtl shows (TrapDisplayObject).
INSERT INTO trapSeverityTypes VALUES (1, 'INFORMATIONAL');
INSERT INTO trapSeverityTypes VALUES (2, 'MINOR');
INSERT INTO trapSeverityTypes VALUES (3, 'MAJOR');
INSERT INTO trapSeverityTypes VALUES (4, 'CRITICAL');
INSERT INTO trapItems VALUES (1, 'coldStart', '1.3.6.1.6.3.1.1.5', 0, 0, 1);
INSERT INTO trapItems VALUES (2, 'warmStart', '1.3.6.1.6.3.1.1.5', 1, 0, 1);
INSERT INTO trapItems VALUES (3, 'linkDown', '1.3.6.1.6.3.1.1.5', 2, 0, 3);
INSERT INTO trapItems VALUES (4, 'linkUp', '1.3.6.1.6.3.1.1.5', 3, 0, 1);
INSERT INTO trapItems VALUES (5, 'authenticationFailure', '1.3.6.1.6.3.1.1.5', 4, 0, 2);
INSERT INTO trapSyntaxTypes VALUES (1, 'INTEGER');
INSERT INTO trapSyntaxTypes VALUES (2, 'OCTET_STRING');
INSERT INTO trapSyntaxTypes VALUES (3, 'OBJECT_IDENTIFIER');
INSERT INTO trapSyntaxTypes VALUES (4, 'IPAddress');
INSERT INTO mibItems VALUES (1, 'ifIndex', '1.3.6.1.2.1.2.2.1.1', 1, 0, 1);
INSERT INTO mibItems VALUES (2, 'ifAdminStatus', '1.3.6.1.2.1.2.2.1.7', 1, 3, 1);
INSERT INTO mibItems VALUES (3, 'ifOperStatus', '1.3.6.1.2.1.2.2.1.8', 1, 3, 1);
INSERT INTO mibIndexes VALUES (1, 1, 1);
INSERT INTO mibIndexes VALUES (2, 1, 1);
INSERT INTO mibIndexes VALUES (3, 1, 1);
INSERT INTO mibEnumXrefs VALUES (2, 1, 1, 'up');
INSERT INTO mibEnumXrefs VALUES (2, 2, 2, 'down');
INSERT INTO mibEnumXrefs VALUES (2, 3, 3, 'testing');
INSERT INTO mibEnumXrefs VALUES (3, 1, 1, 'up');
INSERT INTO mibEnumXrefs VALUES (3, 2, 2, 'down');
INSERT INTO mibEnumXrefs VALUES (3, 3, 3, 'testing');
INSERT INTO trapVarbinds VALUES (3, 1, 1);
INSERT INTO trapVarbinds VALUES (3, 2, 2);
INSERT INTO trapVarbinds VALUES (3, 3, 3);
INSERT INTO trapVarbinds VALUES (4, 1, 1);
INSERT INTO trapVarbinds VALUES (4, 2, 2);
INSERT INTO trapVarbinds VALUES (4, 3, 3);
GO

-- Devices take their keys from tableIndexer key DeviceKeys, the first being 1.
INSERT INTO tableIndexes VALUES ('DeviceKeys', 1);
GO
