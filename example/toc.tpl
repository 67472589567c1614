<!DOCTYPE html>
<html>
<head>
<meta charset="UTF-8">
<title>Example book</title>
<link rel="stylesheet" type="text/css" href="../node_modules/yui2/build/treeview/assets/skins/sam/treeview.css">
<script src="../node_modules/yui2/build/yahoo-dom-event/yahoo-dom-event.js"></script>
<script src="../node_modules/yui2/build/treeview/treeview-min.js"></script>
<style>
#tree { float: left; width: 28%; }
iframe { float: right; width: 70%; height: 95vh; border: 0; }
</style>
</head>
<body class="yui-skin-sam">
<div id="tree"></div>
<iframe name="content" src="intro.htm"></iframe>
<script>
var tree = new YAHOO.widget.TreeView("tree");
var node_root = tree.getRoot();
var dataObj;

var node_basics = new YAHOO.widget.TextNode({ label: "Basics" }, node_root, true);
###

var node_extras = new YAHOO.widget.TextNode({ label: "Extras" }, node_root, true);
###

tree.draw();
</script>
</body>
</html>
