CREATE TABLE IF NOT EXISTS sentence (
	id BIGINT AUTO_INCREMENT PRIMARY KEY,
	fileCoding VARCHAR(64),
	sentenceCoding VARCHAR(64),
	text TEXT,
	paragraphId VARCHAR(64),
	offseValue VARCHAR(64),
	extendId1 VARCHAR(64),
	createTime DATETIME,
	updateTime DATETIME,
	KEY idx_sentence_coding (sentenceCoding)
);

CREATE TABLE IF NOT EXISTS indicators (
	id BIGINT AUTO_INCREMENT PRIMARY KEY,
	fileCoding VARCHAR(64),
	sentenceCoding VARCHAR(64),
	reportDate VARCHAR(255),
	indicatorName VARCHAR(255),
	indicatorType VARCHAR(255),
	value VARCHAR(255),
	sort VARCHAR(32),
	EXTEND_ID1 VARCHAR(64),
	`index` VARCHAR(255),
	companyName VARCHAR(255),
	valueIndex VARCHAR(255),
	timeIndex VARCHAR(255),
	textOld TEXT,
	text TEXT,
	timeIndexExcel VARCHAR(255),
	indexExcel VARCHAR(255),
	valueIndexExcel VARCHAR(255),
	qualifier VARCHAR(255),
	qualifierIndex VARCHAR(255),
	attribute VARCHAR(255),
	attributeIndex VARCHAR(255),
	createTime DATETIME,
	updateTime DATETIME,
	KEY idx_indicators_sentence (sentenceCoding)
);

CREATE TABLE IF NOT EXISTS indicators_name (
	name VARCHAR(255) NOT NULL,
	status_no VARCHAR(8) NOT NULL,
	PRIMARY KEY (name, status_no)
);

CREATE TABLE IF NOT EXISTS paraphrase (
	id BIGINT AUTO_INCREMENT PRIMARY KEY,
	wenjianId VARCHAR(64),
	baogaoLx VARCHAR(64),
	baogaoMc VARCHAR(255),
	xuhao VARCHAR(16),
	shiyi VARCHAR(255),
	shiyiNr TEXT,
	KEY idx_paraphrase_wenjian (wenjianId)
);

CREATE TABLE IF NOT EXISTS test_sentence (
	id INT PRIMARY KEY,
	text TEXT
);

CREATE TABLE IF NOT EXISTS wenjian_zq (
	id BIGINT AUTO_INCREMENT PRIMARY KEY,
	wenjianId VARCHAR(64),
	zhengquanId VARCHAR(64),
	zhengquanJc VARCHAR(255)
);

CREATE TABLE IF NOT EXISTS companies_basic_type (
	id BIGINT AUTO_INCREMENT PRIMARY KEY,
	fileId VARCHAR(64),
	fileType VARCHAR(255),
	gongGaoRq VARCHAR(64),
	baoGaoRq VARCHAR(64),
	companyName VARCHAR(255),
	companyNameIndex VARCHAR(64),
	companyNameYw VARCHAR(255),
	companyNameYwIndex VARCHAR(64),
	socialCreditCode VARCHAR(255),
	socialCreditCodeIndex VARCHAR(64),
	registeredCapital VARCHAR(255),
	registeredCapitalIndex VARCHAR(64),
	legalRepresentative VARCHAR(255),
	legalRepresentativeIndex VARCHAR(64),
	setUpDate VARCHAR(255),
	setUpDateIndex VARCHAR(64),
	address VARCHAR(512),
	addressIndex VARCHAR(64),
	scopeBusiness TEXT,
	scopeBusinessIndex VARCHAR(64),
	email VARCHAR(255),
	emailIndex VARCHAR(64),
	wzdz VARCHAR(255),
	wzdzIndex VARCHAR(64),
	zcdzyb VARCHAR(255),
	zcdzybIndex VARCHAR(64)
);

CREATE TABLE IF NOT EXISTS digao_xinxi (
	id BIGINT AUTO_INCREMENT PRIMARY KEY,
	xiangMuId VARCHAR(64),
	wenjianId VARCHAR(64),
	muLuBm VARCHAR(255),
	wenjianMc VARCHAR(512),
	wenjianLx VARCHAR(64),
	shangChuanRen VARCHAR(255),
	ysWenjianId VARCHAR(64),
	wenjianLj VARCHAR(1024)
);

CREATE TABLE IF NOT EXISTS yuanwen_xinxi (
	id BIGINT AUTO_INCREMENT PRIMARY KEY,
	xiangmuId VARCHAR(64),
	wenjianId VARCHAR(64),
	duibiWenJianId VARCHAR(64),
	suyuanNr TEXT,
	suyuanNrBm VARCHAR(255)
);

CREATE TABLE IF NOT EXISTS yuanwen_duanluo (
	id BIGINT AUTO_INCREMENT PRIMARY KEY,
	xiangmuId VARCHAR(64),
	wenjianId VARCHAR(64),
	suyuanNr TEXT,
	suyuanNrBm VARCHAR(255),
	duanLuoIdQs VARCHAR(64),
	duanLuoIdJz VARCHAR(64)
);

CREATE TABLE IF NOT EXISTS excel_indicators (
	id BIGINT AUTO_INCREMENT PRIMARY KEY,
	name TEXT,
	time VARCHAR(64),
	type VARCHAR(64),
	value VARCHAR(255),
	text TEXT
);
