-- Stand-in for a host installation's configuration rows, inserted while the table is empty.
CREATE TABLE IF NOT EXISTS CONFIGURATION (SCOPE VARCHAR(255) NOT NULL, NAME VARCHAR(255) NOT NULL,
    VAL VARCHAR(4000), PRIMARY KEY (SCOPE, NAME));
INSERT INTO CONFIGURATION (SCOPE, NAME, VAL) SELECT * FROM (VALUES
    ('global', 'platform.ui.perspective.business.users', 'John.Smith;mary,,bob'),
    ('global', 'platform.ui.perspective.business.groups', 'analysts'),
    ('global', 'platform.ui.perspective.admin.users', 'admin'),
    ('global', 'platform.ui.perspective.governance', 'architects;managers'),
    ('global', 'platform.ui.perspective.reports', 'managers'),
    ('global', 'platform.ui.perspective.default', 'business'),
    ('global', 'shared.um.account.defaultPerspective', 'business'),
    ('global', 'shared.um.account.caseInsensitiveLoginName', 'true'),
    ('global', 'platform.ui.title', 'Repository')
) WHERE NOT EXISTS (SELECT 1 FROM CONFIGURATION);
