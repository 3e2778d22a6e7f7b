-- Stories (StoryDao). imgUrl and audioUrl are stored encrypted (build.py).
CREATE TABLE gu_shi(id INTEGER PRIMARY KEY, title TEXT, context TEXT, imgUrl TEXT, audioUrl TEXT, size TEXT, tag TEXT);
INSERT INTO gu_shi VALUES(1,'龟兔赛跑','兔子和乌龟赛跑，兔子半路睡着了，乌龟一步一步爬到了终点。','http://media.hanzi-learning.example/app/static/gushi/1.png','http://media.hanzi-learning.example/app/static/gushi/1.mp3','1.0M','[[寓言]]');
INSERT INTO gu_shi VALUES(2,'小马过河','小马要过河，松鼠说水很深，老牛说水很浅，小马自己试了试，才知道河水不深也不浅。','http://media.hanzi-learning.example/app/static/gushi/2.png','http://media.hanzi-learning.example/app/static/gushi/2.mp3','1.2M','[[童话]]');
