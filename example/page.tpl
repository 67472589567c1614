<!DOCTYPE html>
<html id="###">
<head>
<meta charset="UTF-8">
<title>###</title>
<style>
.paragraph { line-height: 1.4; }
.subheadline { font-weight: bold; }
td { border: 1px solid #999; padding: 2px 6px; }
</style>
</head>
<body>
###
</body>
</html>
