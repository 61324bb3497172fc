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

CREATE TABLE notices (
	NoticeId int NOT NULL,
	State int NOT NULL,
	NoticeType int NOT NULL,
	NoticeSeverity int NOT NULL,
	aclId int NULL,
	Device int NOT NULL,
	Generated datetime NOT NULL,
	LastModified datetime NOT NULL,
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

-- Web server accounts (compaq.Security.WbemUser): UserClass 5 user, 10 operator, 15 administrator,
-- 20 superuser. The password is the MD5 in config/userinfo/<UserName>.
CREATE TABLE users (
	UserId int NOT NULL,
	UserName varchar(50) NOT NULL,
	UserClass int NOT NULL,
	IsEnabled bit NOT NULL,
	CONSTRAINT PK_users PRIMARY KEY (UserId)
)
GO

-- The first administrator. The next account gets UserId 2 (tableIndexer key UserIds).
INSERT INTO users VALUES (1, 'administrator', 15, 1);
INSERT INTO tableIndexes VALUES ('UserIds', 2);
GO
